/*
 * One announcement as sent over JSON, with snake_case keys mapped to properties. Only author_name
 * may be null, and createdAt stays a raw string, with no date parsing.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnnouncementDto(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "text") val text: String,
    @Json(name = "author_id") val authorId: Int,
    @Json(name = "author_name") val authorName: String?,
    @Json(name = "is_active") val isActive: Boolean,
    @Json(name = "requires_ack") val requiresAck: Boolean,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "is_read") val isRead: Boolean,
    @Json(name = "read_count") val readCount: Int
)
