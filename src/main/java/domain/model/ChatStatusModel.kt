package domain.model

/**
 * Outcome of the last chat action: Success carries the text to show, Error the reason it failed.
 */
sealed class ChatStatusModel {
    /**
     * Loading is set only while generateContent waits on the repository.
     */
    data object Idle : ChatStatusModel()
    data object Loading : ChatStatusModel()
    data class Success(val data: String) : ChatStatusModel()
    data class Error(val message: String) : ChatStatusModel()
}
