/*
 * Builds one Material 3 Tab per entry of tabs, in list order. Each click writes that tab into the
 * shared selectedTab, which also decides which tab renders as selected.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brilavik.app.domain.model.RetroStatus
import com.brilavik.app.domain.model.TicketStatus
import com.brilavik.app.presentation.viewmodel.AdminUiState

@Composable
internal fun SuperAdminTabsContent(
    tabs: List<AdminTab>,
    selectedTab: MutableState<AdminTab>,
    state: State<AdminUiState>
) {
    for (tab in tabs) {
        // PENDING counts every pending user, TICKETS counts only OPEN tickets and RETRO counts
        // only PENDING requests. Other tabs get 0, so 2 open tickets and 1 closed ticket show a
        // count of 2.
        val count = when (tab) {
            AdminTab.PENDING -> state.value.pendingUsers.size
            AdminTab.TICKETS -> state.value.supportTickets.count { it.status == TicketStatus.OPEN }
            AdminTab.RETRO -> state.value.retroRequests.count { it.status == RetroStatus.PENDING }
            else -> 0
        }
        val selected = selectedTab.value == tab
        androidx.compose.material3.Tab(
            selected = selected,
            onClick = { selectedTab.value = tab },
            text = { TabLabel(tab, count) }
        )
    }
}
