/*
 * Handles an API key submission as a callback. In a new coroutine it stores the key through the
 * view model, closes any visible snackbar, and then shows the status text if the state is Success.
 */
package presentation.chat_screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import domain.model.ChatStatusModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApiKeySubmitHandler(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ChatViewModel,
    private val apiKeySnackBarHostState: SnackbarHostState,
    private val chatUiState: State<ChatUiState>
) : (String) -> Unit {
    override fun invoke(apiKey: String) {
        coroutineScope.launch {
            viewModel.setApiKey(apiKey)

            // The current snackbar is dismissed first so the new message does not queue behind an
            // older one.
            apiKeySnackBarHostState.currentSnackbarData?.dismiss()

            // The status is read only after setApiKey returns, so it reflects what that call left
            // in the state.
            if (chatUiState.value.status is ChatStatusModel.Success) {
                apiKeySnackBarHostState.showSnackbar(
                    message = (chatUiState.value.status as ChatStatusModel.Success).data,
                    withDismissAction = true
                )
            }
        }
    }
}
