/*
 * Renders one support ticket inside a column: a header row with a status badge and creation time,
 * the optional author name, the ticket text, an optional admin reply, and reply controls for open
 * tickets only. The card shares replyTo and replyText with its caller. replyTo holds the id of the
 * ticket currently in reply mode, and replyText holds the draft. The card shows the editing row
 * only when replyTo matches its own id, so at most one card at a time shows the editor.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brilavik.app.domain.model.SupportTicket
import com.brilavik.app.domain.model.TicketStatus
import com.brilavik.app.presentation.ui.components.StatusBadge
import com.brilavik.app.presentation.ui.theme.ecoGreen
import com.brilavik.app.presentation.ui.theme.ecoGreenGlow
import com.brilavik.app.presentation.ui.theme.glassBorder
import com.brilavik.app.presentation.ui.theme.semanticWarn
import com.brilavik.app.presentation.ui.theme.txtMuted
import com.brilavik.app.presentation.ui.theme.txtPrimary
import com.brilavik.app.presentation.viewmodel.AdminViewModel
import java.time.format.DateTimeFormatter

@Composable
internal fun ColumnScope.TicketCardContent(
    ticket: SupportTicket,
    replyTo: MutableState<Int?>,
    replyText: MutableState<String>,
    vm: AdminViewModel
) {
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        val ts = ticket.status
        StatusBadge(
            label = when (ts) {
                // Any status other than OPEN or ANSWERED falls to the closed label here, and to
                // the muted color below.
                TicketStatus.OPEN -> "Открыто"; TicketStatus.ANSWERED -> "Отвечено"; else -> "Закрыто"
            },
            color = when (ts) {
                TicketStatus.OPEN -> semanticWarn; TicketStatus.ANSWERED -> ecoGreen; else -> txtMuted
            }
        )
        // The pattern has no year. For example, 5 March at 14:07 renders as "05.03 14:07".
        // createdAt must carry date and time fields, or format throws.
        Text(ticket.createdAt.format(DateTimeFormatter.ofPattern("dd.MM HH:mm")),
            style = MaterialTheme.typography.labelSmall.copy(color = txtMuted))
    }

    Spacer(Modifier.height(8.dp))
    // The author line is skipped entirely when the name is null.
    ticket.userFullName?.let {
        Text(it, style = MaterialTheme.typography.labelSmall.copy(color = ecoGreen))
    }
    Text(ticket.text, style = MaterialTheme.typography.bodyMedium.copy(color = txtPrimary))

    // The divider and spacing appear only with a non-null reply, so unanswered tickets end right
    // after their text.
    ticket.adminReply?.let { reply ->
        Spacer(Modifier.height(8.dp)); Divider(thickness = 0.5.dp, color = glassBorder)
        Spacer(Modifier.height(8.dp))
        Text("Ответ: $reply",
            style = MaterialTheme.typography.bodySmall.copy(color = ecoGreenGlow))
    }

    if (ticket.status == TicketStatus.OPEN) {
        Spacer(Modifier.height(12.dp))
        // A null replyTo, or another ticket's id, shows the selector instead of the editing row.
        if (replyTo.value != ticket.id) {
            TicketsReplySelect(ticket, replyTo)
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TicketsReplyChange(replyText)
                TicketsReplySend(vm, ticket, replyText, replyTo)
                TicketsReplyCancel(replyTo, replyText)
            }
        }
    }
}
