/*
 * Callback with no arguments that sets the shared dialog flag to true.
 */
package presentation.chat_screens

import androidx.compose.runtime.MutableState

class OpenDialogAction(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = true
    }
}
