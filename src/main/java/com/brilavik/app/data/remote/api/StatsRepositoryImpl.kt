package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.DailyStats
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.UserStats
import com.brilavik.app.domain.repository.StatsRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StatsRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi
) : StatsRepository {

    override suspend fun getMyStats(): Result<UserStats> =
        safe({ api.getMyStats() }) { it.toDomain() }

    /**
     * Arguments are positional, so they must follow the DailyStats constructor order: date,
     * shifts, hours, on-shift count, not-working count.
     */
    override suspend fun getDailyStats(days: Int): Result<List<DailyStats>> =
        safe({ api.getDailyStats(days) }) { list ->
            list.map { DailyStats(it.date, it.totalShifts, it.totalHours, it.onShiftCount, it.notWorkingCount) }
        }

}
