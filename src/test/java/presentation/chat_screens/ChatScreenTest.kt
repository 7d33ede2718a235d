/*
 * Drives the whole screen over a mock repository. It sets a key through the dialog, checks the
 * confirmation snackbar, sends a prompt, waits for the rendered answer, and checks that the key
 * reached the request.
 */
package presentation.chat_screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.waitUntilExactlyOneExists
import data.repository.answerBody
import data.repository.mockRepository
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class ChatScreenTest {
    @Test
    fun aKeySetInTheDialogAndAPromptSentGetTheAnswer() = runComposeUiTest {
        var sentKey: String? = null
        // Captures the key query parameter of the request that the screen's send triggers.
        val repository = mockRepository(body = answerBody("The **answer**")) { sentKey = it.url.parameters["key"] }
        setContent { MaterialTheme { ChatScreen(ChatViewModel(repository)) } }

        onNodeWithContentDescription("API key").performClick()
        // The text field is matched by its label. The title reads Gemini API key, so an exact
        // match on API key does not hit it.
        onNode(hasSetTextAction() and hasText("API key")).performTextInput("my-key")
        // The snackbar shows for a few seconds: the clock stands still while it is looked for
        mainClock.autoAdvance = false
        onNodeWithText("Save").performClick()
        // With the clock stopped, advancing 500 ms lets the snackbar appear without reaching its
        // timeout.
        mainClock.advanceTimeBy(500)
        onNodeWithText("API key saved").assertExists()
        mainClock.autoAdvance = true

        onNode(hasSetTextAction() and hasText("Message:")).performTextInput("Hi")
        // The send button is found as a clickable node beside the message field.
        onNode(hasClickAction() and hasAnySibling(hasSetTextAction())).performClick()
        // The answer arrives as The **answer**, and the bubble shows it without the asterisks.
        waitUntilExactlyOneExists(hasText("The answer"), timeoutMillis = 5_000)
        onNodeWithText("Hi").assertExists()
        assertEquals("my-key", sentKey)
    }
}
