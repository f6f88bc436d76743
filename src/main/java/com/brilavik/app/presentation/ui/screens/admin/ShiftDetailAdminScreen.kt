/*
 * Shows one shift's details to an administrator and lets them file corrections to its hours, start
 * time or end time. The shift comes from ShiftViewModel's recent shifts or from a list handed in
 * by the caller. CorrectionViewModel supplies the correction history, a loading flag and success
 * or error messages. One LazyColumn holds a summary card, the shift's segments and its
 * corrections. The top-bar icon and the quick buttons pick a correction type and open a dialog
 * whose confirm sends the new value through corrVm.correctShift, and the outcome comes back as
 * toasts at the bottom of the screen.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.domain.model.CorrectionType
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.ShiftCorrection
import com.brilavik.app.domain.model.ShiftSegment
import com.brilavik.app.domain.model.ShiftStatus
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.presentation.ui.components.BtnVariant
import com.brilavik.app.presentation.ui.components.EcoChip
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.ErrorToast
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.SuccessToast
import com.brilavik.app.presentation.ui.components.ecoTextFieldColors
import com.brilavik.app.presentation.ui.theme.BgCard
import com.brilavik.app.presentation.ui.theme.BorderSubtle
import com.brilavik.app.presentation.ui.theme.EcoGreen
import com.brilavik.app.presentation.ui.theme.SemanticWarn
import com.brilavik.app.presentation.ui.theme.TxtMuted
import com.brilavik.app.presentation.ui.theme.TxtPrimary
import com.brilavik.app.presentation.ui.theme.TxtSecondary
import com.brilavik.app.presentation.viewmodel.CorrectionViewModel
import com.brilavik.app.presentation.viewmodel.ShiftViewModel
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Both view models come from hiltViewModel() unless the caller passes its own. With canEdit false,
 * both ways into the correction dialog (the top-bar icon and the quick-correction row) are left
 * out, so the screen only displays.
 */
@Composable
fun ShiftDetailAdminScreen(
    shiftId: Int,
    canEdit: Boolean = true, // false → просмотр без кнопок корректировки
    onBack: () -> Unit,
    shifts: List<Shift> = emptyList(), // смены другого сотрудника, загруженные панелью
    vm: ShiftViewModel = hiltViewModel(),
    corrVm: CorrectionViewModel = hiltViewModel(),
) {
    // Both flows are collected only while the lifecycle is at least STARTED, and each new emission
    // recomposes the whole screen.
    val shiftState by vm.uiState.collectAsStateWithLifecycle()
    val corrState by corrVm.uiState.collectAsStateWithLifecycle()

    // Resolves the shift from the viewer's own recentShifts, else from the shifts passed in; it
    // stays null until one of them holds this id, and the whole screen waits on it.
    val shift = shiftState.recentShifts.firstOrNull { it.id == shiftId } ?: shifts.firstOrNull { it.id == shiftId }

    // Грузим корректировки при открытии; после каждой применённой их перечитывает correctShift
    LaunchedEffect(shiftId) { corrVm.loadShiftCorrections(shiftId) }

    // Диалог корректировки
    var showCorrDialog by remember { mutableStateOf(false) }
    // Survives recomposition and is shared by the top-bar icon and the quick buttons, so the icon
    // reopens the dialog with whatever type was picked last, HOURS at first.
    var corrType by remember { mutableStateOf(CorrectionType.HOURS) }

    GradientBg {
        Column(modifier = Modifier.fillMaxSize()) {
            EcoTopBar(
                title = "Смена #$shiftId",
                subtitle = shift?.userFullName ?: "Детали смены",
                onBack = onBack,
                actions = {
                    if (canEdit) {
                        // Opens the dialog without touching corrType, so the dialog reuses the
                        // last chosen type.
                        IconButton(onClick = { showCorrDialog = true }) {
                            Icon(Icons.Default.Edit, "Корректировать", tint = SemanticWarn)
                        }
                    }
                },
            )

            // Until the shift resolves, only the top bar and a spinner are drawn. The return below
            // leaves just the Column lambda, so the dialog and toast blocks after the Column still
            // run, and the dialog guards itself with its own null check.
            if (shift == null) {
                Box(Modifier.fillMaxSize(), Alignment.Center) {
                    CircularProgressIndicator(color = EcoGreen)
                }
                return@Column
            }

            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Основная информация
                item {
                    GlassCard(modifier = Modifier.fillMaxWidth()) {
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            // Заголовок
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "#${shift.id}",
                                    style = MaterialTheme.typography.displaySmall.copy(
                                        color = EcoGreen,
                                        fontSize = 36.sp,
                                    ),
                                )
                                // The chip text is the raw enum name, for example ACTIVE. Only its
                                // colour is mapped, by ShiftStatusColor.
                                EcoChip(
                                    text = shift.status.name,
                                    color = ShiftStatusColor(shift.status),
                                )
                            }

                            HorizontalDivider(color = BorderSubtle)

                            InfoRow("Сотрудник", shift.userFullName ?: "—")
                            // A stored hours value overrides the one counted from start to end (to
                            // now, UTC, while the shift is active).
                            val effectiveHours = shift.hours
                                ?: Duration.between(shift.startTime, shift.endTime ?: LocalDateTime.now(ZoneOffset.UTC)).toMinutes() / 60.0
                            // toMinutes drops leftover seconds before dividing. For example, 8 h
                            // 45 min 30 s gives 525 minutes, 525 / 60.0 = 8.75, and
                            // formatDurationHours prints it as 8.8 with one decimal.
                            InfoRow("Время ИТОГО", "${formatDurationHours(effectiveHours)} ч.")
                            // Times are formatted exactly as stored in the LocalDateTime, with no
                            // zone conversion, while the running total above measures against UTC
                            // now.
                            InfoRow("Начало", shift.startTime.format(DateTimeFormatter.ofPattern("HH:mm")))
                            InfoRow("Конец", shift.endTime?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "—")
                            InfoRow("Дата", shift.startTime.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")))

                            // Routes and photos rows are hidden when the count is zero rather
                            // than showing 0.
                            if (shift.segments.isNotEmpty()) InfoRow("Маршруты", "${shift.segments.size}")
                            // joinToString uses its default ", " separator, so three photos read
                            // like "09:10, 12:30, 17:45". InfoRow's top alignment lets a long list
                            // wrap under the label.
                            if (shift.photos.isNotEmpty()) InfoRow("Фото", shift.photos.joinToString { it.takenAt.format(DateTimeFormatter.ofPattern("HH:mm")) })
                        }
                    }
                }

                // Сегменты
                if (shift.segments.isNotEmpty()) {
                    item {
                        Text(
                            text = "СЕГМЕНТЫ",
                            style = MaterialTheme.typography.bodySmall.copy(
                                color = TxtMuted,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 0.08.sp,
                            ),
                        )
                    }
                    // The key lambda casts each element to ShiftSegment and reads its id. Compose
                    // requires keys in one LazyColumn to be unique, so two segments sharing an id
                    // would make the list throw.
                    items(
                        shift.segments.size,
                        ShiftDetailItemsKey({ (it as ShiftSegment).id }, shift.segments),
                        ShiftDetailItemsContentType(ShiftDetailItemsNoContentType, shift.segments),
                    ) { ShiftDetailSegmentItem(shift.segments)(this, it) }
                }

                // История корректировок
                if (corrState.shiftCorrections.isNotEmpty()) {
                    item {
                        Text(
                            text = "КОРРЕКТИРОВКИ",
                            style = MaterialTheme.typography.bodySmall.copy(
                                color = SemanticWarn,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 0.08.sp,
                            ),
                        )
                    }
                    // The list is whatever corrVm currently holds; it is not filtered by shiftId
                    // here. Correction rows are keyed by ShiftCorrection.id, under the same
                    // uniqueness rule as the segment keys.
                    items(
                        corrState.shiftCorrections.size,
                        ShiftDetailItemsKeyAlt({ (it as ShiftCorrection).id }, corrState.shiftCorrections),
                        ShiftDetailItemsContentTypeAlt(ShiftDetailItemsNoContentType, corrState.shiftCorrections),
                    ) { ShiftDetailCorrectionItem(corrState.shiftCorrections)(this, it) }
                }

                // Кнопки действий
                if (canEdit) {
                    item {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(
                                text = "Быстрая корректировка:",
                                style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary),
                            )
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Each button stores its type before raising the flag, so the
                                // dialog opened by the same click already reads the new corrType.
                                CorrectionButton("Часы", CorrectionType.HOURS) { corrType = it; showCorrDialog = true }
                                CorrectionButton("Начало", CorrectionType.START_TIME) { corrType = it; showCorrDialog = true }
                                CorrectionButton("Конец", CorrectionType.END_TIME) { corrType = it; showCorrDialog = true }
                            }
                        }
                    }
                }

                // Leaves 40 dp of scroll room after the last row, because the toasts are laid out
                // over the bottom of the screen.
                item { Spacer(Modifier.height(40.dp)) }
            }
        }

        // Диалог корректировки
        if (showCorrDialog && shift != null) {
            // Placed outside the Column so the early return above cannot skip it. onConfirm hides
            // the dialog right after calling correctShift, without waiting for the result, which
            // then shows up as a success or error toast.
            CorrectionDialog(
                shiftId = shift.id,
                type = corrType,
                currentValue = when (corrType) {
                    // Сохранённые часы, без них — посчитанные по началу и концу, как в «Время ИТОГО».
                    CorrectionType.HOURS -> (shift.hours
                        ?: Duration.between(shift.startTime, shift.endTime ?: LocalDateTime.now(ZoneOffset.UTC)).toMinutes() / 60.0).toString()
                    // START_TIME and END_TIME prefill HH:mm strings. For HOURS the Double is shown
                    // through toString, not formatDurationHours, so 8.75 appears as "8.75" and 7
                    // as "7.0".
                    CorrectionType.START_TIME -> shift.startTime.format(DateTimeFormatter.ofPattern("HH:mm"))
                    // An active shift has no end time, so the field starts empty and Apply stays
                    // disabled until something is typed.
                    CorrectionType.END_TIME -> shift.endTime?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: ""
                    // The route prefill takes the last segment only, and falls back to an empty
                    // string when there are no segments or that segment has no route.
                    CorrectionType.ROUTE -> shift.segments.lastOrNull()?.route ?: ""
                    else -> ""
                },
                onConfirm = { newVal, comment ->
                    corrVm.correctShift(shift.id, corrType, newVal, comment)
                    showCorrDialog = false
                },
                onDismiss = { showCorrDialog = false },
                isLoading = corrState.isLoading,
            )
        }

        // Fills the screen with bottom-centre alignment so the toasts stack at the foot of the
        // screen above the content area.
        Box(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The success and error toasts can show together. Closing either one calls
                // corrVm.clearMessages().
                corrState.success?.let {
                    SuccessToast(it) { corrVm.clearMessages() }
                }
                corrState.error?.let {
                    ErrorToast(it) { corrVm.clearMessages() }
                }
            }
        }
    }
}

/**
 * Only ACTIVE is highlighted in green; every other status shares the secondary text colour.
 */
@Composable private fun ShiftStatusColor(status: ShiftStatus) = if (status == ShiftStatus.ACTIVE) EcoGreen else TxtSecondary

/**
 * String.format uses the default locale, so under a Russian locale the decimal separator is a
 * comma, as in "8,8".
 */
private fun formatDurationHours(hours: Double) = "%.1f".format(hours)

// Содержимое карточки отрезка; карточку даёт ShiftDetailSegmentItem
@Composable
internal fun ShiftSegmentContent(seg: ShiftSegment) {
    // Only WorkType.CAR shows car number and route, each falling back to "—". Every other work
    // type is labelled "Парк".
    Text(
        text = if (seg.workType == WorkType.CAR) "${seg.carNumber ?: "—"} · ${seg.route ?: "—"}" else "Парк",
        style = MaterialTheme.typography.bodyMedium.copy(color = TxtPrimary, fontWeight = FontWeight.SemiBold),
    )
    // A segment still running has no endedAt and shows "…" in place of its end time.
    Text(
        text = "${seg.startedAt.format(DateTimeFormatter.ofPattern("HH:mm"))} — ${seg.endedAt?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "…"}",
        style = MaterialTheme.typography.labelSmall.copy(color = TxtMuted),
    )
    // The reason line is added only when changeReason is non-null.
    seg.changeReason?.let {
        Text(text = "Причина: $it", style = MaterialTheme.typography.labelSmall.copy(color = TxtMuted))
    }
}

@Composable
private fun InfoRow(label: String, value: String) {
    // Top alignment keeps the label on the first line when a long value, such as the photo list,
    // wraps.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, style = MaterialTheme.typography.bodyMedium.copy(color = TxtSecondary))
        Text(value, style = MaterialTheme.typography.bodyMedium.copy(color = TxtPrimary, fontWeight = FontWeight.SemiBold))
    }
}
@Composable
private fun CorrectionDialog(
    shiftId: Int,
    type: CorrectionType,
    currentValue: String,
    onConfirm: (newValue: String, comment: String?) -> Unit,
    onDismiss: () -> Unit,
    isLoading: Boolean,
) {
    // remember has no key, so the field is seeded from currentValue only when the dialog enters
    // composition. While it stays open, later changes, such as running HOURS on an active shift,
    // update the "Текущее значение" line but not the text in the field.
    var newValue by remember { mutableStateOf(currentValue) }
    var comment  by remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = BgCard,
        title = {
            Text(
                text = when (type) {
                    CorrectionType.HOURS -> "Корректировка часов"
                    CorrectionType.START_TIME -> "Изменить время начала"
                    CorrectionType.END_TIME -> "Изменить время конца"
                    CorrectionType.ROUTE -> "Изменить маршрут"
                    else -> "Корректировка"
                },
                style = MaterialTheme.typography.titleMedium.copy(
                    color = TxtPrimary, fontWeight = FontWeight.Bold,
                ),
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = "Текущее значение: $currentValue",
                    style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary),
                )
                // The new value is a single line of free text. Nothing here checks it against the
                // format of the chosen type.
                OutlinedTextField(
                    value = newValue,
                    onValueChange = { newValue = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Новое значение") },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = ecoTextFieldColors(),
                )
                // The comment field may wrap to several lines. On confirm, a blank comment, spaces
                // only included, is sent as null. Apply stays disabled while newValue is blank,
                // and newValue itself is sent untrimmed.
                OutlinedTextField(
                    value = comment,
                    onValueChange = { comment = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Комментарий") },
                    shape = RoundedCornerShape(12.dp),
                    colors = ecoTextFieldColors(),
                )
                // A tinted notice box built from clip, background and padding, applied in that
                // order so the tint follows the rounded corners and the text sits inside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(SemanticWarn.copy(alpha = 0.1f))
                        .padding(10.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.NotificationsActive, null, tint = SemanticWarn, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "Сотрудник получит уведомление о корректировке",
                            style = MaterialTheme.typography.labelSmall.copy(color = SemanticWarn),
                        )
                    }
                }
            }
        },
        confirmButton = {
            NeonBtn(
                text = "Применить",
                onClick = { onConfirm(newValue, comment.ifBlank { null }) },
                enabled = newValue.isNotBlank(),
                isLoading = isLoading,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Отмена", color = TxtSecondary)
            }
        },
    )
}

@Composable
internal fun CorrectionRow(correction: ShiftCorrection) {
    // Read-only card for one history entry, the same for every correction type except the label
    // prefix.
    GlassCard(cornerRadius = 12.dp) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets the text column take all the width left after the fixed 16 dp icon,
            // which keeps the icon at the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = when(correction.correctionType) {
                        CorrectionType.HOURS      -> "Часы: ${correction.oldValue} → ${correction.newValue}"
                        CorrectionType.START_TIME -> "Начало: ${correction.oldValue} → ${correction.newValue}"
                        CorrectionType.END_TIME   -> "Конец: ${correction.oldValue} → ${correction.newValue}"
                        CorrectionType.ROUTE      -> "Маршрут: ${correction.oldValue} → ${correction.newValue}"
                        else                      -> "${correction.correctionType}: ${correction.oldValue} → ${correction.newValue}"
                    },
                    style = MaterialTheme.typography.bodySmall.copy(color = TxtPrimary),
                )
                // Shows who made the correction and when, using the "dd.MM HH:mm" pattern without
                // a year.
                Text(
                    text = "${correction.correctedByName} · ${correction.createdAt.format(DateTimeFormatter.ofPattern("dd.MM HH:mm"))}",
                    style = MaterialTheme.typography.labelSmall.copy(color = TxtMuted),
                )
                // The comment line appears only when a comment was saved; a blank comment sent
                // from the dialog arrives here as null.
                correction.comment?.let {
                    Text(
                        text = "Комм: $it",
                        style = MaterialTheme.typography.labelSmall.copy(color = TxtMuted),
                    )
                }
            }
            Icon(Icons.Default.Edit, null, tint = SemanticWarn, modifier = Modifier.size(16.dp))
        }
    }
}

/**
 * Declared on RowScope so Modifier.weight is available. The three quick buttons each get weight 1
 * and split the row's width equally, and a click passes this button's fixed type back to the
 * caller.
 */
@Composable
private fun RowScope.CorrectionButton(
    label: String,
    type: CorrectionType,
    onSelect: (CorrectionType) -> Unit,
) {
    NeonBtn(
        text = label,
        onClick = { onSelect(type) },
        modifier = Modifier.weight(1f),
        variant = BtnVariant.GHOST,
    )
}
