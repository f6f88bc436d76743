/*
 * Holds one employee's shift snapshot; the start time, hours, work type, car and route may all be
 * null.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

data class EmployeeShiftInfo(
    val userId:    Int,
    val fullName:  String,
    val status:    String,
    val startTime: LocalDateTime?,
    val hours:     Double?,
    val workType:  WorkType?,
    val carNumber: String?,
    val route:     String?,
)
