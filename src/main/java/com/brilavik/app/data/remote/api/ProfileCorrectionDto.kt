/*
 * Carries one profile-correction record read from JSON, with snake_case keys mapped through @Json
 * names; comment is the only nullable property.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi uses ProfileCorrectionDtoJsonAdapter for this class instead
 * of reflection.
 */
@JsonClass(generateAdapter = true)
data class ProfileCorrectionDto(
    @Json(name = "id") val id: Int,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "corrected_by") val correctedBy: Int,
    @Json(name = "corrected_by_name") val correctedByName: String,
    @Json(name = "correction_type") val correctionType: String,
    @Json(name = "old_value") val oldValue: String,
    @Json(name = "new_value") val newValue: String,
    @Json(name = "comment") val comment: String?,
    @Json(name = "created_at") val createdAt: String,
)
