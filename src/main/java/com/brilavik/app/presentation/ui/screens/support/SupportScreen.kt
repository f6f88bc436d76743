/*
 * Lets the user write a support message and lists their earlier tickets with status, creation time
 * and any admin reply. All data comes from SupportViewModel's uiState. The only local state is the
 * draft text. Sending calls createTicket with the draft, while the view model's isLoading, success
 * and error fields drive the button spinner and the toasts. The list and the toast box sit in the
 * same GradientBg, and the box is declared after the column, so the toasts are drawn over the
 * list.
 */
package com.brilavik.app.presentation.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.domain.model.TicketStatus
import com.brilavik.app.presentation.ui.components.EcoTextField
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.ErrorToast
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.SectionHeader
import com.brilavik.app.presentation.ui.components.StatusBadge
import com.brilavik.app.presentation.ui.components.SuccessToast
import com.brilavik.app.presentation.ui.theme.EcoGreen
import com.brilavik.app.presentation.ui.theme.SemanticWarn
import com.brilavik.app.presentation.ui.theme.TxtMuted
import com.brilavik.app.presentation.ui.theme.TxtPrimary
import com.brilavik.app.presentation.viewmodel.SupportViewModel
import java.time.format.DateTimeFormatter

/** Поддержка: новое обращение и список моих обращений с ответами. */
@Composable
fun SupportScreen(onBack: () -> Unit, vm: SupportViewModel = hiltViewModel()) {
    val state by vm.uiState.collectAsStateWithLifecycle()
    // The draft is held with remember, not rememberSaveable, so it is lost on a configuration
    // change or when the screen leaves composition.
    var text by remember { mutableStateOf("") }

    GradientBg {
        Column(Modifier.fillMaxSize()) {
            EcoTopBar("Поддержка", "Мои обращения", onBack)
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    GlassCard {
                        EcoTextField(text, { text = it }, "Сообщение", placeholder = "Опишите проблему...")
                        Spacer(Modifier.height(12.dp))
                        // The draft is cleared as soon as createTicket is called, without waiting
                        // for the outcome. The button stays disabled while the draft is blank or
                        // whitespace only.
                        NeonBtn(text = "Отправить", onClick = { vm.createTicket(text); text = "" },
                            modifier = Modifier.fillMaxWidth(), enabled = text.isNotBlank(),
                            isLoading = state.isLoading, icon = Icons.Default.Send)
                    }
                }
                item { SectionHeader("Мои обращения") }
                // Ticket ids are the lazy-list keys, so an item keeps its state when the list is
                // refreshed. The ids must be unique within the list, or LazyColumn throws.
                items(state.tickets, key = { it.id }) { ticket ->
                    GlassCard {
                        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                            StatusBadge(
                                when (ticket.status) {
                                    TicketStatus.OPEN -> "Открыто"; TicketStatus.ANSWERED -> "Отвечено"; TicketStatus.CLOSED -> "Закрыто"
                                },
                                when (ticket.status) {
                                    TicketStatus.OPEN -> SemanticWarn; TicketStatus.ANSWERED -> EcoGreen; TicketStatus.CLOSED -> TxtMuted
                                },
                            )
                            // Shows day.month and hours:minutes with no year. createdAt must carry
                            // time fields for this pattern, or format throws.
                            Text(ticket.createdAt.format(DateTimeFormatter.ofPattern("dd.MM HH:mm")),
                                style = MaterialTheme.typography.labelSmall.copy(color = TxtMuted))
                        }
                        Spacer(Modifier.height(8.dp))
                        Text(ticket.text, style = MaterialTheme.typography.bodyMedium.copy(color = TxtPrimary))
                        // The reply line and its spacer are added only when adminReply is
                        // non-null. An empty reply still shows the bare prefix.
                        ticket.adminReply?.let {
                            Spacer(Modifier.height(8.dp))
                            Text("Ответ: $it", style = MaterialTheme.typography.bodySmall.copy(color = EcoGreen))
                        }
                    }
                }
                // The bottom spacer lets the last ticket scroll clear of the toast area.
                item { Spacer(Modifier.height(80.dp)) }
            }
        }
        // Тосты поверх содержимого внизу экрана
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Success is stacked above error, and both toasts can show at once. Dismissing
                // either one calls the same clearMessages.
                state.success?.let { SuccessToast(it) { vm.clearMessages() } }
                state.error?.let { ErrorToast(it) { vm.clearMessages() } }
            }
        }
    }
}
