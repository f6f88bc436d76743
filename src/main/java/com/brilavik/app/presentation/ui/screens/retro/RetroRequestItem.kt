/*
 * Draws one card for a user's request to record a past shift, showing all of it read-only. A
 * status badge and the creation time sit in the top row, then the date and time range. Next comes
 * a line that depends on the work type, and finally the optional comment and admin reply.
 */
package com.brilavik.app.presentation.ui.screens.retro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brilavik.app.domain.model.RetroShiftRequest
import com.brilavik.app.domain.model.RetroStatus
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.StatusBadge
import com.brilavik.app.presentation.ui.theme.EcoGreen
import com.brilavik.app.presentation.ui.theme.SemanticError
import com.brilavik.app.presentation.ui.theme.SemanticWarn
import com.brilavik.app.presentation.ui.theme.TxtMuted
import com.brilavik.app.presentation.ui.theme.TxtPrimary
import com.brilavik.app.presentation.ui.theme.TxtSecondary
import java.time.format.DateTimeFormatter

/** Карточка моего запроса на прошлую смену: статус, данные смены и комментарий администратора. */
@Composable
internal fun RetroRequestItem(req: RetroShiftRequest) {
    GlassCard {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            // Both when expressions cover every RetroStatus without an else branch, so a new
            // status has to be mapped here before the code compiles.
            StatusBadge(
                when (req.status) {
                    RetroStatus.PENDING -> "Ожидание"; RetroStatus.APPROVED -> "Одобрено"; RetroStatus.REJECTED -> "Отклонено"
                },
                when (req.status) {
                    RetroStatus.PENDING -> SemanticWarn; RetroStatus.APPROVED -> EcoGreen; RetroStatus.REJECTED -> SemanticError
                },
            )
            Text(req.createdAt.format(DateTimeFormatter.ofPattern("dd.MM HH:mm")),
                style = MaterialTheme.typography.labelSmall.copy(color = TxtMuted))
        }
        Spacer(Modifier.height(8.dp))
        Text("${req.shiftDate} · ${req.startTimeStr} — ${req.endTimeStr}",
            style = MaterialTheme.typography.bodyMedium.copy(color = TxtPrimary, fontWeight = FontWeight.SemiBold))
        // Номер и маршрут есть только у смен на машине.
        if (req.workType == WorkType.CAR) {
            // A missing car number or route shows as a dash. For example, a number with no route
            // reads "🚗 <number> · —".
            Text("🚗 ${req.carNumber ?: "—"} · ${req.route ?: "—"}",
                style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary))
        } else {
            // Any work type other than CAR gets this fixed park label.
            Text("🏢 Парк", style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary))
        }
        // The user's comment is muted, and the admin reply is shown in green and prefixed with
        // "Ответ:". Each appears only when it is non-null.
        req.comment?.let {
            Text(it, style = MaterialTheme.typography.bodySmall.copy(color = TxtMuted))
        }
        req.adminComment?.let {
            Text("Ответ: $it", style = MaterialTheme.typography.bodySmall.copy(color = EcoGreen))
        }
    }
}
