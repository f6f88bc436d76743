/*
 * Renders one retro-shift request card for an admin: a status badge with the creation time, then
 * the shift details, then, only while the request is pending, the action controls. The class holds
 * the request, two pieces of Compose state supplied by the caller and the admin view model. Each
 * button and the text field get a small handler object built from these same values, so approving,
 * rejecting and cancelling work through the view model and the shared state rather than inside
 * this class. Rejection takes two steps: first the request id is put into rejectId, then a reason
 * is entered and confirmed.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brilavik.app.domain.model.RetroShiftRequest
import com.brilavik.app.domain.model.RetroStatus
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.presentation.ui.components.BtnVariant
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.StatusBadge
import com.brilavik.app.presentation.ui.components.ecoTextFieldColors
import com.brilavik.app.presentation.ui.theme.EcoGreen
import com.brilavik.app.presentation.ui.theme.SemanticError
import com.brilavik.app.presentation.ui.theme.SemanticWarn
import com.brilavik.app.presentation.ui.theme.TxtMuted
import com.brilavik.app.presentation.ui.theme.TxtPrimary
import com.brilavik.app.presentation.ui.theme.TxtSecondary
import com.brilavik.app.presentation.viewmodel.AdminViewModel

import java.time.format.DateTimeFormatter

/**
 * Содержимое карточки запроса на ретро-смену: статус, детали смены и кнопки одобрения/отклонения.
 * Пока [rejectId] совпадает с id запроса, вместо кнопок показывается поле для причины отклонения.
 */
internal class RetroRequestContent(
    val req: RetroShiftRequest,
    val rejectId: MutableState<Int?>,
    val rejectComment: MutableState<String>,
    val vm: AdminViewModel,
) {
    /**
     * Every element below is emitted in order into whatever layout calls invoke, so the card reads
     * top to bottom in that order.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Row(
            Modifier.fillMaxWidth(), Arrangement.SpaceBetween,
            Alignment.Top,
        ) {
            // Each status maps to a label and a colour: PENDING is shown with the warning colour,
            // APPROVED with green, and any other status falls through to the rejected label in the
            // error colour.
            StatusBadge(
                if (req.status === RetroStatus.PENDING) "Ожидание" else (if (req.status === RetroStatus.APPROVED) "Одобрено" else "Отклонено"),
                if (req.status === RetroStatus.PENDING) SemanticWarn else (if (req.status === RetroStatus.APPROVED) EcoGreen else SemanticError),
            )
            // The pattern gives two-digit day and month, then 24-hour time, with no year shown.
            Text(
                req.createdAt.format(
                    DateTimeFormatter.ofPattern("dd.MM HH:mm")
                ),
                style = MaterialTheme.typography.labelSmall
                    .copy(color = TxtMuted),
            )
        }
        Spacer(Modifier.height(8.dp))
        // The name line appears only when a full name is present; without it the card starts
        // straight with the shift line.
        if (req.userFullName != null) {
            Text(
                req.userFullName,
                style = MaterialTheme.typography.labelSmall
                    .copy(color = EcoGreen),
            )
        }
        Text(
            "${req.shiftDate} · ${req.startTimeStr} — ${req.endTimeStr}",
            style = MaterialTheme.typography.bodyMedium
                .copy(color = TxtPrimary, fontWeight = FontWeight.SemiBold),
        )
        // Car number and route appear only for car work; other work types skip this line.
        if (req.workType === WorkType.CAR) {
            Text(
                "🚗 " + req.carNumber.toString() + " · " + req.route,
                style = MaterialTheme.typography.bodySmall
                    .copy(color = TxtSecondary),
            )
        }
        if (req.comment != null) {
            Text(
                "Причина: " + req.comment,
                style = MaterialTheme.typography.bodySmall
                    .copy(color = TxtMuted),
            )
        }
        // Only pending requests get controls; approved or rejected cards show details only.
        if (req.status === RetroStatus.PENDING) {
            Spacer(Modifier.height(12.dp))
            // The card switches to the rejection form when rejectId holds this request's id, which
            // is the state that RetroRejectStart and RetroRejectCancel are given.
            if (rejectId.value == req.id) {
                // The field reads rejectComment, and its edits go to a handler holding that same
                // state.
                OutlinedTextField(
                    rejectComment.value,
                    RetroRejectCommentChange(rejectComment),
                    Modifier.fillMaxWidth(),
                    placeholder = { Text("Причина отклонения") },
                    shape = RoundedCornerShape(12.dp),
                    colors = ecoTextFieldColors(),
                )
                Spacer(Modifier.height(8.dp))
                Row(
                    Modifier, Arrangement.spacedBy(8.dp), Alignment.Top,
                ) {
                    // The confirm handler gets the view model, the request and both state holders,
                    // so it can use the typed reason and this request's id together.
                    NeonBtn(
                        "Отклонить",
                        RetroRejectConfirm(vm, req, rejectComment, rejectId),
                        Modifier.weight(1f),
                        variant = BtnVariant.DANGER,
                    )
                    // Cancel gets only rejectId, so any text typed into rejectComment is not
                    // passed to it.
                    NeonBtn(
                        "Отмена",
                        RetroRejectCancel(rejectId),
                        Modifier.weight(1f),
                        variant = BtnVariant.GHOST,
                    )
                }
            } else {
                Row(
                    Modifier, Arrangement.spacedBy(8.dp), Alignment.Top,
                ) {
                    // Approval needs no reason, so its handler gets only the view model and the
                    // request.
                    NeonBtn(
                        "✅ Одобрить",
                        RetroApproveConfirm(vm, req),
                        Modifier.weight(1f),
                    )
                    NeonBtn(
                        "❌ Отклонить",
                        RetroRejectStart(req, rejectId),
                        Modifier.weight(1f),
                        variant = BtnVariant.DANGER,
                    )
                }
            }
        }
    }
}
