/*
 * Renders one bot message and checks that the sender, the text without its markdown markers, and
 * the time are all shown.
 */
package presentation.component

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import domain.model.ChatMessageModel
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class MessageBubbleTest {
    @Test
    fun bubbleShowsSenderMarkdownTextAndTime() = runComposeUiTest {
        setContent {
            MessageBubble(ChatMessageModel(text = "Hello **world**", sender = "Gemini", time = "12:34", isBotMessage = true))
        }
        onNodeWithText("Gemini").assertExists()
        onNodeWithText("Hello world").assertExists()
        onNodeWithText("12:34").assertExists()
    }
}
