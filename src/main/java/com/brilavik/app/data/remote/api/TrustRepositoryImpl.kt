/*
 * Fetches the current user's trust data from BrilaVikApi and turns the response DTO into the
 * presentation-layer TrustInfo model. Each method passes safe a request lambda and a mapping
 * lambda, and returns the Result that safe builds from them.
 */
package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.TrustRepository
import com.brilavik.app.presentation.viewmodel.TrustBreakdown
import com.brilavik.app.presentation.viewmodel.TrustInfo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrustRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi,
) : TrustRepository {

    /**
     * The mapping copies each field one to one and rebuilds the nested breakdown as
     * TrustBreakdown, so a field added to TrustInfoDto stays hidden until it is copied here too.
     */
    override suspend fun getMyTrustInfo(): Result<TrustInfo> = safe(
        { api.getMyTrust() },
        { dto ->
            TrustInfo(
                score = dto.score,
                level = dto.level,
                levelIcon = dto.levelIcon,
                levelColor = dto.levelColor,
                photoEvery = dto.photoEvery,
                photoRequiredNow = dto.photoRequiredNow,
                closedShifts = dto.closedShifts,
                totalHours = dto.totalHours,
                photoCount = dto.photoCount,
                pointsToNextLevel = dto.pointsToNextLevel,
                nextLevel = dto.nextLevel,
                progressPercent = dto.progressPercent,
                breakdown = TrustBreakdown(
                    fromShifts = dto.breakdown.fromShifts,
                    fromPhotos = dto.breakdown.fromPhotos,
                    fromHours = dto.breakdown.fromHours,
                ),
            )
        },
    )

    override suspend fun photoRequiredCheck(): Result<Boolean> = safe(
        { api.photoRequired() },
        { false },
    )
}
