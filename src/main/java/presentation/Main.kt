/*
 * Starts the desktop app. It creates one repository, pointed at GEMINI_BASE_URL when that variable
 * is set, and one view model over it, both outside application so they are not rebuilt on
 * recomposition. It then shows ChatScreen in a window that ends the application when closed.
 */
package presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import data.repository.GeminiRepositoryImpl
import presentation.chat_screens.ChatScreen
import presentation.chat_screens.ChatViewModel

fun main() {
    // GEMINI_BASE_URL points the app at another server, such as the stand-in in stubs/
    val repository = GeminiRepositoryImpl(System.getenv("GEMINI_BASE_URL") ?: GeminiRepositoryImpl.DEFAULT_BASE_URL)
    val viewModel = ChatViewModel(repository)
    application {
        Window(onCloseRequest = ::exitApplication, title = "Gemini Chat") {
            MaterialTheme {
                ChatScreen(viewModel)
            }
        }
    }
}
