/*
 * Holds one submitted shift record for a user as an immutable value, with date and times as
 * strings, work type and review state.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

/**
 * The carNumber, route and comment fields are nullable, so they may be absent.
 */
data class RetroShiftRequest(
    val id             : Int,
    val userId         : Int,
    val userFullName   : String?,
    val shiftDate      : String,
    val startTimeStr   : String,
    val endTimeStr     : String,
    val workType       : WorkType,
    val carNumber      : String?,
    val route          : String?,
    val comment        : String?,
    val status         : RetroStatus,
    val adminComment   : String?,
    val createdAt      : LocalDateTime
)
