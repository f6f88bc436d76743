/*
 * Statistics screen state: loading flag, optional overall user stats and a daily stats list.
 */
package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.DailyStats
import com.brilavik.app.domain.model.UserStats

data class StatsUiState(
    val isLoading:      Boolean  = false,
    val userStats:      UserStats? = null,
    val dailyStats:     List<DailyStats> = emptyList()
)
