/*
 * Holds one photo record mapped from snake_case JSON keys by Moshi; filePath is the only nullable
 * field.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class PhotoDto(
    @Json(name = "id")        val id: Int,
    @Json(name = "shift_id")  val shiftId: Int,
    @Json(name = "file_id")   val fileId: String,
    @Json(name = "file_path") val filePath: String?,
    @Json(name = "taken_at")  val takenAt: String,
)
