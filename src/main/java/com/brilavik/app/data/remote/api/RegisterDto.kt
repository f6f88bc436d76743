/*
 * Carries the registration payload as a JSON object whose six snake_case keys are all required and
 * non-null, with telegram_id held as a Long.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterDto(
    @Json(name = "telegram_id") val telegramId: Long,
    @Json(name = "full_name")   val fullName: String,
    @Json(name = "phone")       val phone: String,
    @Json(name = "park")        val park: String,
    @Json(name = "chief_id")    val chiefId: Int,
    @Json(name = "language")    val language: String
)
