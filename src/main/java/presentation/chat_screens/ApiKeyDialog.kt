/*
 * Shows a dialog for editing the API key. The field starts with the current key, Save passes the
 * typed text to onSubmit, and every way of leaving the dialog reports false through
 * onVisibilityChange so the caller can hide it. The text is passed on exactly as typed: it is
 * neither trimmed nor checked here.
 */
package presentation.chat_screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Asks for the Gemini API key, starting at the current one; saving hands the text to onSubmit.
 */
@Composable
fun ApiKeyDialog(
    apiKey: String,
    onSubmit: (String) -> Unit,
    onVisibilityChange: (Boolean) -> Unit
) {
    // remember keeps edits across recompositions. apiKey is read only when the dialog enters
    // composition, so a change to apiKey while the dialog is open does not reach the field.
    var text by remember { mutableStateOf(apiKey) }
    // Only Save calls onSubmit, and it does so before closing. Cancel and an outside dismiss just
    // close, which discards the typed text.
    AlertDialog(
        onDismissRequest = { onVisibilityChange(false) },
        title = { Text("Gemini API key") },
        text = {
            OutlinedTextField(value = text, onValueChange = { text = it }, label = { Text("API key") }, singleLine = true)
        },
        confirmButton = {
            TextButton(onClick = {
                onSubmit(text)
                onVisibilityChange(false)
            }) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = { onVisibilityChange(false) }) { Text("Cancel") }
        }
    )
}
