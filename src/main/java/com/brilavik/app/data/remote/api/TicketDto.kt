/*
 * Support ticket as read from JSON. user_full_name, admin_reply and answered_at may be null, and
 * both timestamps stay as raw strings.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketDto(
    @Json(name = "id") val id: Int,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "user_full_name") val userFullName: String?,
    @Json(name = "text") val text: String,
    @Json(name = "status") val status: String,
    @Json(name = "admin_reply") val adminReply: String?,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "answered_at") val answeredAt: String?
)
