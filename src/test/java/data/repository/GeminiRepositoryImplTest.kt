/*
 * Tests GeminiRepositoryImpl against a MockEngine, so no network is used. mockRepository answers
 * every request with one status and JSON body and lets a test capture the request. answerBody and
 * INVALID_KEY_BODY are shared with the view-model and screen tests. One test checks the URL, the
 * key parameter, the order of the parts and the image encoding, along with how the answer is read.
 * The other checks that both an error answer and a thrown connection failure become an Error
 * status.
 */
package data.repository

import domain.model.ChatStatusModel
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import presentation.component.pngBytes
import java.io.IOException
import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals

/** A repository over a MockEngine that answers every request with this status and body. */
fun mockRepository(
    status: HttpStatusCode = HttpStatusCode.OK,
    body: String = answerBody("Hi there"),
    onRequest: (HttpRequestData) -> Unit = {}
) = GeminiRepositoryImpl(
    baseUrl = "http://gemini.test",
    engine = MockEngine { request ->
        onRequest(request)
        // The JSON content type lets ContentNegotiation decode the body into the DTOs.
        respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))
    }
)

/**
 * Json.encodeToString quotes and escapes the text, so any text gives valid JSON. The extra role
 * field also checks that unknown keys are ignored.
 */
fun answerBody(text: String) = """{"candidates":[{"content":{"role":"model","parts":[{"text":${Json.encodeToString(text)}}]}}]}"""

const val INVALID_KEY_BODY = """{"error":{"code":400,"message":"API key not valid.","status":"INVALID_ARGUMENT"}}"""

class GeminiRepositoryImplTest {
    @Test
    fun generatePostsTextAndImagePartsWithTheKeyAndReadsTheAnswer() = runBlocking {
        // Filled by the engine callback and read only after generate has returned.
        lateinit var request: HttpRequestData
        val repository = mockRepository(body = answerBody("**Two** cats")) { request = it }
        repository.setApiKey("secret")
        // Real PNG bytes, so the MIME guess has a header to recognise.
        val image = pngBytes(3, 2)

        assertEquals(ChatStatusModel.Success("**Two** cats"), repository.generate("What is this?", listOf(image)))

        // Checks that MODEL is in the path and that the key goes in the query string.
        assertEquals("http://gemini.test/v1beta/models/gemini-2.5-flash:generateContent?key=secret", request.url.toString())
        // The body reaches the engine as serialized TextContent, so it is parsed back into JSON to
        // inspect the single content's parts.
        val parts = Json.parseToJsonElement((request.body as TextContent).text)
            .jsonObject["contents"]!!.jsonArray.single().jsonObject["parts"]!!.jsonArray
        assertEquals("What is this?", parts[0].jsonObject["text"]!!.jsonPrimitive.content)
        val inlineData = parts[1].jsonObject["inlineData"]!!.jsonObject
        // The serialized field names are inlineData, mimeType and data; the type comes from the
        // PNG bytes.
        assertEquals("image/png", inlineData["mimeType"]!!.jsonPrimitive.content)
        assertEquals(Base64.getEncoder().encodeToString(image), inlineData["data"]!!.jsonPrimitive.content)
    }

    @Test
    fun errorAnswersAndFailedConnectionsBecomeTheErrorStatus() = runBlocking {
        assertEquals(
            ChatStatusModel.Error("API key not valid."),
            mockRepository(HttpStatusCode.BadRequest, INVALID_KEY_BODY).generate("Hi")
        )
        // An exception thrown by the engine never escapes generate; its message becomes the Error
        // text.
        assertEquals(
            ChatStatusModel.Error("Connection refused"),
            mockRepository { throw IOException("Connection refused") }.generate("Hi")
        )
    }
}
