package data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Body of an error answer: {"error": {"code": ..., "message": ..., "status": ...}}.
 */
@Serializable
data class ErrorResponse(
    val error: ErrorBody
)

/**
 * code and status fall back to defaults when absent; message is required, so an error body without
 * it fails to decode.
 */
@Serializable
data class ErrorBody(
    val code: Int = 0,
    val message: String,
    val status: String = ""
)
