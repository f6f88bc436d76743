/*
 * Loads overall and 30-day daily statistics from the repository into a StateFlow for the UI, once
 * on construction and again whenever load is called.
 */
package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.StatsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StatsViewModel @Inject constructor(
    private val repo: StatsRepository
) : ViewModel() {

    private val _s = MutableStateFlow(StatsUiState())
    val uiState = _s.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            _s.update { it.copy(isLoading = true) }

            // The two requests run one after the other in this coroutine, not in parallel.
            val statsResult  = repo.getMyStats()
            val dailyResult  = repo.getDailyStats(30)

            // Any result that is not Result.Success is dropped with no error recorded, so stats
            // becomes null and daily empty, replacing earlier data.
            val stats  = if (statsResult is Result.Success) statsResult.data  else null
            val daily  = if (dailyResult is Result.Success) dailyResult.data else emptyList()

            _s.update { it.copy(isLoading = false, userStats = stats, dailyStats = daily) }
        }
    }
}
