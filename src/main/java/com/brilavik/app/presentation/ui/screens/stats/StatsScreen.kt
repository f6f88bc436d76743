package com.brilavik.app.presentation.ui.screens.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Timelapse
import androidx.compose.material.icons.filled.WorkOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.EmptyState
import com.brilavik.app.presentation.ui.components.SectionHeader
import com.brilavik.app.presentation.ui.theme.bgPrimary
import com.brilavik.app.presentation.ui.theme.ecoGreen
import com.brilavik.app.presentation.ui.theme.semanticInfo
import com.brilavik.app.presentation.ui.theme.semanticWarn
import com.brilavik.app.presentation.ui.theme.txtMuted

@Composable
fun StatsScreen(
    onBack: () -> Unit,
    vm: StatsViewModel = hiltViewModel()
) {
    // Collection pauses while the screen is below STARTED, so the list is not recomposed in the
    // background.
    val s by vm.ui.collectAsStateWithLifecycle()

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(bgPrimary),
        contentPadding = PaddingValues(bottom = 100.dp)
    ) {
        item { EcoTopBar(title = "Статистика", subtitle = "Ваши показатели") }

        // Key stats
        item {
            // Each card gets weight 1f, so the three share the row width equally after the two
            // 12dp gaps.
            Row(
                modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each value goes through a string template, so it shows exactly as its toString
                // renders it.
                StatCard("Моя смена", "${s.monthShifts}",
                    icon = { Icon(Icons.Filled.CalendarMonth, null, Modifier.size(22.dp), tint = semanticInfo) },
                    modifier = Modifier.weight(1f))
                StatCard("Часы", "${s.monthHours}",
                    icon = { Icon(Icons.Filled.AccessTime, null, Modifier.size(22.dp), tint = semanticWarn) },
                    modifier = Modifier.weight(1f))
                StatCard("Выработка", "${s.monthXp}",
                    icon = { Icon(Icons.Filled.Timelapse, null, Modifier.size(22.dp), tint = ecoGreen) },
                    modifier = Modifier.weight(1f))
            }
        }

        // The spacers and header share one item, so they scroll and recycle together.
        item {
            Spacer(Modifier.height(20.dp))

            SectionHeader("История смен", modifier = Modifier.padding(horizontal = 24.dp))
            Spacer(Modifier.height(12.dp))
        }

        // Month list
        if (s.months.isEmpty()) {
            // With no months, this single placeholder item takes the list's place.
            item {
                EmptyState(
                    icon = { Icon(Icons.Filled.WorkOff, null, Modifier.size(36.dp), tint = txtMuted) },
                    title = "Нет смен",
                    subtitle = "Ваши смены появятся здесь"
                )
            }
        } else {
            // Keys must be unique across months, since LazyColumn throws on a duplicate key; a
            // stable monthKey lets rows keep their state and position when months are added or
            // reordered.
            items(s.months, key = { it.monthKey }) { m ->
                MonthRow(m, modifier = Modifier.padding(horizontal = 24.dp, vertical = 5.dp))
            }
        }

        item { Spacer(Modifier.height(16.dp)) }
    }
}
