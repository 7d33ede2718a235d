/*
 * Serializable pair of a MIME type and its data held as a string.
 */
package data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RequestInlineData(
    val mimeType: String,
    val data: String
)
