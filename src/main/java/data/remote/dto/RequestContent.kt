package data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A list of parts, the text and the inline images; the answer's candidates carry the same shape.
 */
@Serializable
data class RequestContent(
    val parts: List<RequestPart> = emptyList()
)
