/*
 * Builds the chat window from the view model's state. It has a top bar whose lock button opens the
 * key dialog, a scrolling message list, a bottom bar that sends prompts, and a snackbar host.
 * Reading uiState.value during composition makes the screen recompose each time the view model
 * replaces its state. The dialog's visibility is local state held here. The tap, click, send and
 * submit handlers are built by ClearFocusOnTap, OpenDialogAction, GenerateContentLauncher,
 * ApiKeySubmitHandler and DialogVisibilitySetter from the scope, view model and states passed to
 * them.
 */
package presentation.chat_screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import presentation.component.CustomBottomSearchBar
import presentation.component.CustomSnackBar
import presentation.theme.SecondaryLightColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(viewModel: ChatViewModel) {
    val uiState = viewModel.uiState
    // Read once per composition, so the scroll effect and the list below work from the same
    // snapshot of messages.
    val messages = uiState.value.messages
    val scope = rememberCoroutineScope()
    // Kept in remember, not in the view model, so the dialog flag survives recomposition but
    // resets if ChatScreen leaves composition.
    val showDialog = remember { mutableStateOf(false) }
    val apiKeySnackBarHostState = remember { SnackbarHostState() }
    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current

    // Keeps the newest message in view
    LaunchedEffect(messages.size) {
        // Keyed on the count, so it runs when messages are added but not when the loading bot
        // message is replaced in place. generateContent adds two messages at once: going from 0 to
        // 2 messages scrolls to index 1, the bot bubble.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
    }

    // pointerInput keyed on Unit installs the tap detector once and never restarts it.
    Scaffold(
        modifier = Modifier.pointerInput(Unit) { detectTapGestures(onTap = ClearFocusOnTap(focusManager)) },
        topBar = {
            TopAppBar(
                title = { Text("Gemini Chat") },
                actions = {
                    IconButton(onClick = OpenDialogAction(showDialog)) {
                        Icon(Icons.Default.Lock, contentDescription = "API key")
                    }
                }
            )
        },
        snackbarHost = {
            SnackbarHost(apiKeySnackBarHostState) { CustomSnackBar(it, containerColor = SecondaryLightColor) }
        },
        bottomBar = {
            CustomBottomSearchBar(
                modifier = Modifier.padding(8.dp),
                status = uiState.value.status,
                onSendClick = GenerateContentLauncher(scope, viewModel)
            )
        }
    ) { padding ->
        val itemContent = ChatListItemContent(messages)
        // Shares listState with the effect above, which is how the scroll reaches this list.
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(8.dp)
        ) {
            // Items are addressed by position with no keys; itemContent, built from the same
            // messages, draws each index.
            items(messages.size) { index -> itemContent(this, index) }
        }
    }

    // Drawn only while the flag is true. The dialog's onVisibilityChange writes the flag back,
    // which is how Save and Cancel hide it.
    if (showDialog.value) {
        ApiKeyDialog(
            apiKey = uiState.value.apiKey,
            onSubmit = ApiKeySubmitHandler(scope, viewModel, apiKeySnackBarHostState, uiState),
            onVisibilityChange = DialogVisibilitySetter(showDialog)
        )
    }
}
