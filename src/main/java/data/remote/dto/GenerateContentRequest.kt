package data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Body of a generateContent request: one content holding the prompt's parts.
 */
@Serializable
data class GenerateContentRequest(
    val contents: List<RequestContent>
)
