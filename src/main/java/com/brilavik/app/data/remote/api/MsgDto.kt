package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// --- MsgDto ---
@JsonClass(generateAdapter = true)
data class MsgDto(
    @Json(name = "message") val message: String,
    @Json(name = "success") val success: Boolean = true
)
