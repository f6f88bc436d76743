package com.brilavik.app.presentation.ui.screens.stats

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.viewmodel.ShiftViewModel
import com.brilavik.app.presentation.viewmodel.StatsViewModel

/**
 * onShiftDetail defaults to a no-op, so tapping a row does nothing unless a handler is passed.
 */
@Composable
fun StatsScreen(
    onShiftDetail: (shiftId: Int) -> Unit = {},
    statsViewModel: StatsViewModel = hiltViewModel(),
    shiftViewModel: ShiftViewModel = hiltViewModel()
) {
    // Both states are collected only while the lifecycle is at least STARTED.
    val statsState by statsViewModel.uiState.collectAsStateWithLifecycle()
    val shiftState by shiftViewModel.uiState.collectAsStateWithLifecycle()

    GradientBg {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 100.dp)
        ) {
            item { StatsHeader() }

            item {
                StatsSummarySection(statsState)
            }

            // The chart item is emitted only when daily stats exist, so an empty state shows no
            // chart slot at all.
            if (statsState.dailyStats.isNotEmpty()) {
                item { StatsProductivityChart(statsState) }
            }

            item { StatsRecentShiftsHeader() }

            // With no recent shifts, a single placeholder replaces the rows; the header above
            // always shows.
            if (shiftState.recentShifts.isEmpty()) {
                item { StatsNoRecentShifts() }
            } else {
                items(shiftState.recentShifts) { shift ->
                    StatsRecentShiftRow(shift, onShiftDetail)
                }
            }

            item { StatsFooter() }
        }
    }
}
