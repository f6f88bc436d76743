/*
 * Returns the caller's aggregated UserStats and a per-day stats list, which defaults to 30 days.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.DailyStats
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.UserStats

interface StatsRepository {
    suspend fun getMyStats(): Result<UserStats>
    suspend fun getDailyStats(days: Int = 30): Result<List<DailyStats>>
}
