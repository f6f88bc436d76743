/*
 * Reads the correction history for a user or for a single shift, and submits new profile or shift
 * corrections as request objects, returning a correction model inside Result.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.CorrectProfileRequest
import com.brilavik.app.domain.model.CorrectShiftRequest
import com.brilavik.app.domain.model.ProfileCorrection
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.ShiftCorrection

interface CorrectionRepository {
    suspend fun getProfileCorrections(userId: Int): Result<List<ProfileCorrection>>
    suspend fun getShiftCorrections(shiftId: Int): Result<List<ShiftCorrection>>
    suspend fun correctProfile(request: CorrectProfileRequest): Result<ProfileCorrection>
    suspend fun correctShift(request: CorrectShiftRequest): Result<ShiftCorrection>
}
