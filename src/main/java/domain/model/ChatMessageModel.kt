package domain.model

/**
 * One chat message; images hold the raw bytes of each attached picture.
 */
data class ChatMessageModel(
    val text: String,
    val images: List<ByteArray> = emptyList(),
    val sender: String,
    val time: String,
    val isLoading: Boolean = false,
    val isBotMessage: Boolean = false
)
