/*
 * Request body holding one secret code, written under the JSON key secret_code.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuperAdminLoginDto(
    @Json(name = "secret_code") val secretCode: String
)
