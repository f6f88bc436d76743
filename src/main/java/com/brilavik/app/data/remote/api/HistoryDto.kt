/*
 * Holds one history entry as read from JSON; every field is required, and lastUsed stays an
 * unparsed string.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryDto(
    @Json(name = "id") val id: Int,
    @Json(name = "kind") val kind: String,
    @Json(name = "value") val value: String,
    @Json(name = "used_count") val usedCount: Int,
    @Json(name = "last_used") val lastUsed: String,
)
