/*
 * Serializable request part whose optional text and inline data both default to null;
 * requestInlineData is encoded under the key inlineData.
 */
package data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestPart(
    val text: String? = null,
    @SerialName("inlineData")
    val requestInlineData: RequestInlineData? = null
)
