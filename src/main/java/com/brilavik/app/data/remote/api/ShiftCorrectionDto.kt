/*
 * Holds one shift correction record from the remote API, mapping each snake_case JSON key to a
 * property; only comment may be null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With this annotation Moshi uses ShiftCorrectionDtoJsonAdapter rather than reflection.
 */
@JsonClass(generateAdapter = true)
data class ShiftCorrectionDto(
    @Json(name = "id") val id: Int,
    @Json(name = "shift_id") val shiftId: Int,
    @Json(name = "corrected_by") val correctedBy: Int,
    @Json(name = "corrected_by_name") val correctedByName: String,
    @Json(name = "correction_type") val correctionType: String,
    @Json(name = "old_value") val oldValue: String,
    @Json(name = "new_value") val newValue: String,
    @Json(name = "comment") val comment: String?,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "notification_sent") val notificationSent: Boolean
)
