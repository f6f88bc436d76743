/*
 * One work-type stretch within a shift; endedAt, car number, route and change reason may be null.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

data class ShiftSegment(
    val id: Int,
    val shiftId: Int,
    val workType: WorkType,
    val carNumber: String?,
    val route: String?,
    val changeReason: String?,
    val startedAt: LocalDateTime,
    val endedAt: LocalDateTime?
)
