/*
 * Builds the statistics screen as one lazy list fed by two view models. StatsViewModel supplies
 * the summary figures, the per-day bar chart and the shifts that are grouped into months, while
 * ShiftViewModel supplies the recent-shift rows. Both states are collected with the lifecycle, so
 * the list recomposes whenever either flow emits. Private extension properties on StatsUiState
 * derive the shown numbers and round hours to one decimal place. Tapping a recent shift only hands
 * its id to onShiftDetail, so the caller decides what happens next.
 */
package com.brilavik.app.presentation.ui.screens.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Timelapse
import androidx.compose.material.icons.filled.WorkOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.EmptyState
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.SectionHeader
import com.brilavik.app.presentation.ui.components.StatCard
import com.brilavik.app.presentation.ui.theme.ecoGreen
import com.brilavik.app.presentation.ui.theme.semanticInfo
import com.brilavik.app.presentation.ui.theme.semanticWarn
import com.brilavik.app.presentation.ui.theme.txtMuted
import com.brilavik.app.presentation.ui.theme.txtPrimary
import com.brilavik.app.presentation.ui.theme.txtSecondary
import com.brilavik.app.presentation.viewmodel.ShiftViewModel
import com.brilavik.app.presentation.viewmodel.StatsUiState
import com.brilavik.app.presentation.viewmodel.StatsViewModel
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

@Composable
fun StatsScreen(
    onShiftDetail: (shiftId: Int) -> Unit = {},
    statsViewModel: StatsViewModel = hiltViewModel(),
    shiftViewModel: ShiftViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes when it returns, so the values shown are the latest emitted while the screen is
    // visible.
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

            // The chart is added only when dailyStats has entries, because StatsProductivityChart
            // calls maxOf, which throws on an empty list.
            if (statsState.dailyStats.isNotEmpty()) {
                item { StatsProductivityChart(statsState) }
            }

            // Month list
            if (statsState.months.isNotEmpty()) {
                // months is a computed property, so each read regroups userStats.recentShifts by
                // the YearMonth of their start time. Months keep the order in which they first
                // appear, a running shift with null hours adds 0 to the sum, and the title uses
                // the Russian stand-alone month name, as in "июль 2026".
                item {
                    Spacer(Modifier.height(20.dp))

                    // The header sits in the same item as its spacers, so it shows only when at
                    // least one month row follows.
                    SectionHeader("История смен", modifier = Modifier.padding(horizontal = 24.dp))
                    Spacer(Modifier.height(12.dp))
                }
                // groupBy yields one entry per month, so each monthKey such as "2026-07" occurs
                // once and the list keys never collide.
                items(statsState.months, key = { it.monthKey }) { m ->
                    MonthRow(m, modifier = Modifier.padding(horizontal = 24.dp, vertical = 5.dp))
                }
            }

            item { StatsRecentShiftsHeader() }

            if (shiftState.recentShifts.isEmpty()) {
                item { StatsNoRecentShifts() }
            } else {
                // These rows have no key, so Compose tracks them by position in the list.
                items(shiftState.recentShifts) { shift ->
                    StatsRecentShiftRow(shift, onShiftDetail)
                }
            }

            item { StatsFooter() }
        }
    }
}

@Composable
private fun StatsHeader() {
    EcoTopBar(title = "Статистика", subtitle = "Ваши показатели")
}

// Key stats
@Composable
private fun StatsSummarySection(s: StatsUiState) {
    Row(
        modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Values are shown with plain toString. The Int count appears as "5", and the rounded
        // Double hours appear as "12.5", or as "12.0" for a whole number.
        StatCard("Моя смена", "${s.monthShifts}",
            icon = { Icon(Icons.Filled.CalendarMonth, null, Modifier.size(22.dp), tint = semanticInfo) },
            modifier = Modifier.weight(1f))
        StatCard("Часы", "${s.monthHours}",
            icon = { Icon(Icons.Filled.AccessTime, null, Modifier.size(22.dp), tint = semanticWarn) },
            modifier = Modifier.weight(1f))
        StatCard("Выработка", "${s.avgHoursPerShift}",
            icon = { Icon(Icons.Filled.Timelapse, null, Modifier.size(22.dp), tint = ecoGreen) },
            modifier = Modifier.weight(1f))
    }
}

// Столбик на каждый день; высота — часы дня относительно самого загруженного
@Composable
private fun StatsProductivityChart(s: StatsUiState) {
    // The floor of 1.0 prevents division by zero when every day has 0 hours. It also stops days
    // under an hour from filling the chart: with days of 0.5 and 0.25 hours, the bars reach 50%
    // and 25% of the height, not 100% and 50%.
    val maxHours = s.dailyStats.maxOf { it.totalHours }.coerceAtLeast(1.0)
    GlassCard(Modifier.padding(horizontal = 24.dp, vertical = 12.dp)) {
        Text("Часы по дням", style = MaterialTheme.typography.titleSmall.copy(color = txtPrimary, fontWeight = FontWeight.Bold))
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth().height(80.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // Each bar gets an equal share of the width and a height fraction of totalHours /
            // maxHours. With a maximum of 8 hours, a 4-hour day gives 0.5, or 40dp of the 80dp
            // row. A 0-hour day is raised to 0.02, about 1.6dp, so it stays visible.
            s.dailyStats.forEach { d ->
                Box(
                    Modifier.weight(1f)
                        .fillMaxHeight((d.totalHours / maxHours).toFloat().coerceAtLeast(0.02f))
                        .background(ecoGreen, RoundedCornerShape(2.dp))
                )
            }
        }
    }
}

@Composable
private fun StatsRecentShiftsHeader() {
    Spacer(Modifier.height(20.dp))
    SectionHeader("Последние смены", modifier = Modifier.padding(horizontal = 24.dp))
    Spacer(Modifier.height(12.dp))
}

@Composable
private fun StatsNoRecentShifts() {
    EmptyState(
        icon = { Icon(Icons.Filled.WorkOff, null, Modifier.size(36.dp), tint = txtMuted) },
        title = "Нет смен",
        subtitle = "Ваши смены появятся здесь"
    )
}

// Нажатие открывает детали смены
@Composable
private fun StatsRecentShiftRow(shift: Shift, onShiftDetail: (shiftId: Int) -> Unit) {
    // The whole card is clickable and passes only shift.id upward.
    GlassCard(Modifier.padding(horizontal = 24.dp, vertical = 5.dp), cornerRadius = 14.dp, onClick = { onShiftDetail(shift.id) }) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // The start time prints as day.month.year with 24-hour time, for example "05.07.2026
            // 18:30".
            Text(shift.startTime.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")),
                style = MaterialTheme.typography.bodyMedium.copy(color = txtPrimary, fontWeight = FontWeight.SemiBold))
            // A null hours value marks a shift that is still running and shows "Идёт". Otherwise
            // String.format rounds to one decimal in the default locale, so 7.25 shows as "7,3 ч"
            // under a Russian locale.
            Text(shift.hours?.let { "%.1f ч".format(it) } ?: "Идёт",
                style = MaterialTheme.typography.bodyMedium.copy(color = txtSecondary))
        }
    }
}

@Composable
private fun StatsFooter() {
    // This adds 16dp after the last row, on top of the list's 100dp bottom content padding.
    Spacer(Modifier.height(16.dp))
}

@Composable
private fun MonthRow(m: MonthStats, modifier: Modifier = Modifier) {
    GlassCard(modifier, cornerRadius = 14.dp) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column {
                Text(m.title, style = MaterialTheme.typography.titleSmall.copy(color = txtPrimary, fontWeight = FontWeight.Bold))
                Text("Смен: ${m.shifts}", style = MaterialTheme.typography.bodySmall.copy(color = txtSecondary))
            }
            // Month hours come from roundHours, so they print with at most one decimal, as in
            // "37.5 ч".
            Text("${m.hours} ч", style = MaterialTheme.typography.titleSmall.copy(color = ecoGreen, fontWeight = FontWeight.Bold))
        }
    }
}

/** Итоги месяца; monthKey — "2026-07". */
private data class MonthStats(val monthKey: String, val title: String, val shifts: Int, val hours: Double)

// Месячные показатели считаются из того, что загружает StatsViewModel; часы — до десятых.
private fun roundHours(h: Double) = Math.round(h * 10) / 10.0

/**
 * When userStats is null, every derived figure falls back to zero: here the count is 0, and the
 * hour values below become 0.0.
 */
private val StatsUiState.monthShifts get() = userStats?.currentMonthShifts ?: 0
/**
 * roundHours multiplies by 10, rounds half up to a Long and divides by 10.0. For example, 7.46
 * becomes 74.6, then 75, then 7.5.
 */
private val StatsUiState.monthHours get() = roundHours(userStats?.currentMonthHours ?: 0.0)
// Выработка — средние часы за смену
private val StatsUiState.avgHoursPerShift get() = roundHours(userStats?.averageHoursPerShift ?: 0.0)

// Месяцы собираются из последних смен userStats в порядке, в каком они пришли
private val StatsUiState.months: List<MonthStats>
    get() = userStats?.recentShifts.orEmpty()
        .groupBy { YearMonth.from(it.startTime) }
        .map { (month, shifts) ->
            MonthStats(month.toString(), month.format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale("ru"))),
                shifts.size, roundHours(shifts.sumOf { it.hours ?: 0.0 }))
        }
