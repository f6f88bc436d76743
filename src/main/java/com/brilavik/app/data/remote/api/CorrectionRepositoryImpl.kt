package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.CorrectProfileRequest
import com.brilavik.app.domain.model.CorrectShiftRequest
import com.brilavik.app.domain.model.ProfileCorrection
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.ShiftCorrection
import com.brilavik.app.domain.repository.CorrectionRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Only one instance is created per injection component, so this class should hold no per-call
 * state.
 */
@Singleton
class CorrectionRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi
) : CorrectionRepository {

    override suspend fun correctShift(
        request: CorrectShiftRequest
    ): Result<ShiftCorrection> = safe(
        call = {
            api.correctShift(
                request.shiftId,
                CorrectShiftDto(request.correctionType.name, request.newValue, request.comment)
            )
        },
        map = { it.toDomain() }
    )

    override suspend fun correctProfile(
        request: CorrectProfileRequest
    ): Result<ProfileCorrection> = safe(
        call = {
            api.correctProfile(
                request.userId,
                CorrectProfileDto(request.correctionType.name, request.newValue, request.comment)
            )
        },
        map = { it.toDomain() }
    )

    /**
     * An empty list from the API maps to an empty domain list.
     */
    override suspend fun getShiftCorrections(
        shiftId: Int
    ): Result<List<ShiftCorrection>> = safe(
        call = { api.getShiftCorrections(shiftId) },
        map = { list -> list.map { it.toDomain() } }
    )

    override suspend fun getProfileCorrections(
        userId: Int
    ): Result<List<ProfileCorrection>> = safe(
        call = { api.getProfileCorrections(userId) },
        map = { list -> list.map { it.toDomain() } }
    )
}
