/*
 * Runs ChatViewModel over mock repositories. It checks the two messages and the status after an
 * answer, that an error answer's message fills the bot bubble, and that a blank key is refused
 * while the earlier key is kept.
 */
package presentation.chat_screens

import data.repository.INVALID_KEY_BODY
import data.repository.answerBody
import data.repository.mockRepository
import domain.model.ChatStatusModel
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

class ChatViewModelTest {
    @Test
    fun generateContentLeavesTheUserMessageAndTheAnswer() = runBlocking {
        val image = byteArrayOf(1, 2, 3)
        val viewModel = ChatViewModel(mockRepository(body = answerBody("Hello *you*")))

        viewModel.generateContent("Hi", listOf(image))

        val state = viewModel.uiState.value
        assertEquals(ChatStatusModel.Success("Hello *you*"), state.status)
        // Destructures the first two messages: the user's message and the bot's.
        val (user, bot) = state.messages
        assertEquals("Hi", user.text)
        // A ByteArray is equal only to itself, so this passes only if the same array object is
        // kept in the message.
        assertEquals(listOf(image), user.images)
        assertFalse(user.isBotMessage)
        assertEquals("Hello *you*", bot.text)
        assertTrue(bot.isBotMessage)
        // The placeholder was replaced, so no bubble is left loading.
        assertFalse(bot.isLoading)
    }

    @Test
    fun anErrorAnswerShowsItsMessageInTheBotBubble() = runBlocking {
        val viewModel = ChatViewModel(mockRepository(HttpStatusCode.BadRequest, INVALID_KEY_BODY))

        viewModel.generateContent("Hi", emptyList())

        assertIs<ChatStatusModel.Error>(viewModel.uiState.value.status)
        // The bot bubble is the last message, and its text is the message from the error body.
        assertEquals("API key not valid.", viewModel.uiState.value.messages.last().text)
    }

    @Test
    fun setApiKeyStoresAKeyAndRefusesABlankOne() {
        val repository = mockRepository()
        val viewModel = ChatViewModel(repository)

        viewModel.setApiKey("key-1")
        assertIs<ChatStatusModel.Success>(viewModel.uiState.value.status)
        assertEquals("key-1", repository.getApiKey())

        // Whitespace counts as blank, so the status turns to Error while both stored keys stay
        // key-1.
        viewModel.setApiKey("  ")
        assertIs<ChatStatusModel.Error>(viewModel.uiState.value.status)
        assertEquals("key-1", repository.getApiKey())
        assertEquals("key-1", viewModel.uiState.value.apiKey)
    }
}
