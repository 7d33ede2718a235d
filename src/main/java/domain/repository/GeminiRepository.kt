/*
 * Contract for turning a prompt and optional images into a chat status, plus API key storage.
 */
package domain.repository

import domain.model.ChatStatusModel

interface GeminiRepository {
    suspend fun generate(
        prompt: String,
        images: List<ByteArray> = emptyList()
    ): ChatStatusModel

    fun setApiKey(key: String)
    fun getApiKey(): String
}
