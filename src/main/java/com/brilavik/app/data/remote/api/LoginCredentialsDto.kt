/*
 * Carries a username and a password as a JSON object; both fields are required.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginCredentialsDto(
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String,
)
