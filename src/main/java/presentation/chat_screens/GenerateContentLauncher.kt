/*
 * Callback that starts content generation for a text and its images in a new coroutine on the IO
 * dispatcher. It returns without waiting for the result.
 */
package presentation.chat_screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GenerateContentLauncher(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ChatViewModel
) : (String, List<ByteArray>) -> Unit {
    override fun invoke(text: String, images: List<ByteArray>) {
        coroutineScope.launch(Dispatchers.IO) {
            viewModel.generateContent(text, images)
        }
    }
}
