/*
 * Sends a prompt and its images to the Gemini generateContent endpoint through a Ktor client and
 * turns the reply into a ChatStatusModel. The key given to setApiKey is held in memory and sent as
 * the key query parameter of every later generate call. generate builds one content whose first
 * part is the text, followed by one part per image (base64 with a guessed MIME type), posts it as
 * JSON, and then reads the success body or the error body depending on the HTTP status. Any
 * Exception raised inside generate is returned as an Error status, not thrown.
 */
package data.repository

import data.remote.dto.ErrorResponse
import data.remote.dto.GenerateContentRequest
import data.remote.dto.GenerateContentResponse
import data.remote.dto.RequestContent
import data.remote.dto.RequestInlineData
import data.remote.dto.RequestPart
import domain.model.ChatStatusModel
import domain.repository.GeminiRepository
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.io.ByteArrayInputStream
import java.net.URLConnection
import java.util.Base64

/**
 * Sends prompts to Gemini's generateContent endpoint at baseUrl.
 */
class GeminiRepositoryImpl(
    private val baseUrl: String = DEFAULT_BASE_URL,
    engine: HttpClientEngine = CIO.create()
) : GeminiRepository {
    /**
     * The engine is a constructor parameter so tests can pass a MockEngine. ignoreUnknownKeys lets
     * answers carry fields such as role that the DTOs do not declare.
     */
    private val client = HttpClient(engine) {
        install(ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true })
        }
    }
    /**
     * Empty until setApiKey is called; a generate call made before that sends an empty key
     * parameter.
     */
    private var apiKey = ""

    override suspend fun generate(prompt: String, images: List<ByteArray>): ChatStatusModel = try {
        // The text part always comes first. For example, a prompt with two images gives three
        // parts: the text, then image one, then image two.
        val parts = listOf(RequestPart(text = prompt)) + images.map {
            RequestPart(requestInlineData = RequestInlineData(mimeTypeOf(it), Base64.getEncoder().encodeToString(it)))
        }
        val response = client.post("$baseUrl/v1beta/models/$MODEL:generateContent") {
            parameter("key", apiKey)
            contentType(ContentType.Application.Json)
            setBody(GenerateContentRequest(listOf(RequestContent(parts))))
        }
        // A non-2xx answer is parsed as ErrorResponse. If that body does not parse, the exception
        // is caught below and its message becomes the Error.
        if (response.status.isSuccess()) {
            // Only the first candidate is read. An answer with no candidates makes first() throw,
            // and the catch turns that into an Error. Parts with no text count as empty, so parts
            // "a", an image and "b" join to "ab".
            val answer = response.body<GenerateContentResponse>().candidates.first().content.parts
            ChatStatusModel.Success(answer.joinToString("") { it.text.orEmpty() })
        } else {
            ChatStatusModel.Error(response.body<ErrorResponse>().error.message)
        }
    } catch (e: Exception) {
        // Exceptions without a message fall back to toString, which at least names the exception
        // class.
        ChatStatusModel.Error(e.message ?: e.toString())
    }

    override fun setApiKey(key: String) {
        apiKey = key
    }

    override fun getApiKey(): String = apiKey

    /**
     * Guesses the type from the leading bytes; a ByteArrayInputStream supports mark, which this
     * guess needs. Unrecognized bytes are labelled application/octet-stream.
     */
    private fun mimeTypeOf(image: ByteArray): String =
        URLConnection.guessContentTypeFromStream(ByteArrayInputStream(image)) ?: "application/octet-stream"

    companion object {
        const val DEFAULT_BASE_URL = "https://generativelanguage.googleapis.com"
        const val MODEL = "gemini-2.5-flash"
    }
}
