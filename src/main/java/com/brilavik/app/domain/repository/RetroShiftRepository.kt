package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.RetroShiftRequest
import com.brilavik.app.domain.model.WorkType

interface RetroShiftRepository {
    suspend fun getRetroShifts(): Result<List<RetroShiftRequest>>
    /**
     * Date and times are plain Strings; carNumber, route and comment may be null.
     */
    suspend fun createRetroShift(shiftDate: String, startTime: String, endTime: String, workType: WorkType, carNumber: String?, route: String?, comment: String?): Result<RetroShiftRequest>
    /**
     * Approve and reject both take a comment, which may be null.
     */
    suspend fun approveRetroShift(id: Int, comment: String?): Result<Unit>
    suspend fun rejectRetroShift(id: Int, comment: String?): Result<Unit>
}
