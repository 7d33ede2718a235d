package data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Body of a successful generateContent answer; only the candidates' content is read.
 */
@Serializable
data class GenerateContentResponse(
    val candidates: List<ResponseCandidate> = emptyList()
)

/**
 * A candidate without content decodes as one with no parts.
 */
@Serializable
data class ResponseCandidate(
    val content: RequestContent = RequestContent()
)
