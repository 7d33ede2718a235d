/*
 * Keeps the chat's messages, status and API key as one immutable ChatUiState and replaces it with
 * a copy on each change. setApiKey checks the key before handing it to the repository.
 * generateContent first shows the user's message and a loading bot bubble, then waits for the
 * repository and fills that bubble with the answer or the error text.
 */
package presentation.chat_screens

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import domain.model.ChatMessageModel
import domain.model.ChatStatusModel
import domain.repository.GeminiRepository
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Holds the chat's state as Compose state, so a change is seen at once by whoever reads uiState.
 */
class ChatViewModel(
    private val repository: GeminiRepository
) {
    /**
     * Starts from the repository's key, so the dialog opens showing whatever key the repository
     * already holds.
     */
    private val _uiState = mutableStateOf(ChatUiState(apiKey = repository.getApiKey()))
    val uiState: State<ChatUiState> = _uiState

    fun setApiKey(key: String) {
        // Empty or whitespace-only keys only set an Error status; the repository and the stored
        // apiKey keep their previous value.
        if (key.isBlank()) {
            _uiState.value = _uiState.value.copy(status = ChatStatusModel.Error("The API key is blank"))
            return
        }
        repository.setApiKey(key)
        _uiState.value = _uiState.value.copy(apiKey = key, status = ChatStatusModel.Success("API key saved"))
    }

    suspend fun generateContent(text: String, images: List<ByteArray>) {
        val userMessage = ChatMessageModel(text = text, images = images, sender = USER, time = now())
        val botMessage = ChatMessageModel(text = "", sender = BOT, time = now(), isLoading = true, isBotMessage = true)
        // Both messages are added before the network wait, so the loading bubble is visible while
        // generate runs.
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages + userMessage + botMessage,
            status = ChatStatusModel.Loading
        )

        val status = repository.generate(text, images)
        // Idle and Loading are not returned by the shown repository; if they were, the bubble
        // would be left empty.
        val answer = when (status) {
            is ChatStatusModel.Success -> status.data
            is ChatStatusModel.Error -> status.message
            else -> ""
        }
        val answered = botMessage.copy(text = answer, time = now(), isLoading = false)
        // Reads _uiState.value again rather than an earlier copy, so changes made during the wait,
        // such as a new key, are kept. The identity check replaces this exact placeholder even if
        // another message is equal by value.
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages.map { if (it === botMessage) answered else it },
            status = status
        )
    }

    /**
     * 24-hour hours and minutes, for example 14:05.
     */
    private fun now(): String = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))

    private companion object {
        const val USER = "You"
        const val BOT = "Gemini"
    }
}
