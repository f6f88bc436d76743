/*
 * Renders the home screen for shift work, with a greeting header, a card to start or end a shift,
 * a day-mark button, a shift count, an announcements banner and the three latest shifts, plus a
 * bottom-aligned stack of upload, pending-send and result toasts. HomeScreen collects the UI state
 * of four Hilt view models and passes plain values and callbacks down to private composables, so
 * ShiftCard, ShiftHistoryRow and DayMarkBtn hold no state of their own. Shift start and end times
 * arrive as LocalDateTime in UTC; msk converts them for display, while the timer gets epoch
 * milliseconds computed from the same UTC reading.
 */
package com.brilavik.app.presentation.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.NightShelter
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.ShiftStatus
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.presentation.ui.components.BtnVariant
import com.brilavik.app.presentation.ui.components.CorrectionBadge
import com.brilavik.app.presentation.ui.components.ErrorToast
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.PulsingDot
import com.brilavik.app.presentation.ui.components.ShiftTimer
import com.brilavik.app.presentation.ui.components.SuccessToast
import com.brilavik.app.presentation.ui.theme.LocalDarkTheme
import com.brilavik.app.presentation.ui.theme.bgCard
import com.brilavik.app.presentation.ui.theme.bgSurfaceVar
import com.brilavik.app.presentation.ui.theme.ecoGreen
import com.brilavik.app.presentation.ui.theme.ecoGreenAlpha10
import com.brilavik.app.presentation.ui.theme.ecoGreenGlow
import com.brilavik.app.presentation.ui.theme.glassBorder
import com.brilavik.app.presentation.ui.theme.txtMuted
import com.brilavik.app.presentation.ui.theme.txtPrimary
import com.brilavik.app.presentation.ui.theme.txtSecondary
import com.brilavik.app.presentation.viewmodel.AnnouncementViewModel
import com.brilavik.app.presentation.viewmodel.AuthViewModel
import com.brilavik.app.presentation.viewmodel.NotificationViewModel
import com.brilavik.app.presentation.viewmodel.ShiftViewModel
import java.time.format.DateTimeFormatter

/**
 * Starting, ending and viewing shifts, notifications and the day mark are left to the caller's
 * callbacks; this screen only asks ShiftViewModel to load data and clear messages.
 */
@Composable
fun HomeScreen(
    onStartShift:        () -> Unit,
    onEndShift:          () -> Unit,
    onViewShifts:        () -> Unit,
    onNotifications:     () -> Unit,
    onDayMark:           () -> Unit = {},
    authViewModel:         AuthViewModel         = hiltViewModel(),
    shiftVm:               ShiftViewModel        = hiltViewModel(),
    announcementViewModel: AnnouncementViewModel = hiltViewModel(),
    notificationViewModel: NotificationViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle reads each flow only while the lifecycle is at least STARTED, so
    // the screen recomposes from the latest state after returning to the foreground.
    val authState         by authViewModel.uiState.collectAsStateWithLifecycle()
    val shiftState        by shiftVm.uiState.collectAsStateWithLifecycle()
    val annState          by announcementViewModel.uiState.collectAsStateWithLifecycle()
    val notificationState by notificationViewModel.uiState.collectAsStateWithLifecycle()

    val user        = authState.user
    val activeShift = shiftState.activeShift

    // Keyed on Unit, this runs once each time HomeScreen enters composition, loading the active
    // shift and the recent list, not on every recomposition.
    LaunchedEffect(Unit) { shiftVm.loadActiveShift(); shiftVm.loadRecentShifts() }

    GradientBg {
        // The 100dp bottom content padding and the 80dp spacer at the end give 180dp of empty
        // space after the last row, the area where the bottom-aligned toast column sits.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 100.dp)) {

            // ── Header ────────────────────────────────────────────────────
            item {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(greeting(), style = MaterialTheme.typography.bodyMedium.copy(color = txtSecondary))
                        // A null user shows an empty name line under the greeting rather than
                        // hiding it.
                        Text(
                            user?.fullName ?: "",
                            style = MaterialTheme.typography.headlineSmall.copy(color = txtPrimary, fontWeight = FontWeight.Bold)
                        )
                    }
                    Box {
                        IconButton(onClick = onNotifications) {
                            Icon(Icons.Default.Notifications, null, tint = txtPrimary)
                        }
                        // The count badge appears only for a positive unreadCount; zero hides it.
                        if (notificationState.unreadCount > 0) {
                            Text(
                                "${notificationState.unreadCount}",
                                Modifier.align(Alignment.TopEnd),
                                style = MaterialTheme.typography.labelSmall.copy(color = ecoGreen)
                            )
                        }
                    }
                }
            }

            // ── Offline banner ────────────────────────────────────────────
            if (shiftState.isOffline) {
                item {
                    Card(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 4.dp)) {
                        Text(
                            "Нет подключения к сети",
                            Modifier.padding(12.dp),
                            style = MaterialTheme.typography.labelMedium.copy(color = txtSecondary)
                        )
                    }
                }
            }

            // ── Состояние смены ───────────────────────────────────────────
            item {
                // isStarting and isEnding both go in, and ShiftCard shows its button as loading if
                // either is true.
                ShiftCard(
                    shift          = activeShift,
                    isStartPending = shiftState.isStarting,
                    isEndPending   = shiftState.isEnding,
                    onStartShift   = onStartShift,
                    onEndShift     = onEndShift,
                    modifier       = Modifier.padding(horizontal = 20.dp)
                )
            }

            // The day-mark button appears only while there is no active shift; with one running,
            // the row is left out of the list.
            if (activeShift == null) {
                item {
                    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
                        DayMarkBtn("Д", "Дневная смена", ecoGreen, Modifier.weight(1f), onDayMark)
                    }
                }
            }

            // ── Статистика ────────────────────────────────────────────────
            item {
                // This counts the shifts currently held in recentShifts, not a total from
                // elsewhere, so an empty or not-yet-loaded list shows "Смен: 0".
                Text(
                    "Смен: ${shiftState.recentShifts.size}",
                    Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(color = txtSecondary)
                )
            }

            // ── Объявления (баннер) ───────────────────────────────────────
            if (annState.unreadCount > 0) {
                item {
                    Text(
                        "Новых объявлений: ${annState.unreadCount}",
                        Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.bodyMedium.copy(color = ecoGreen)
                    )
                }
            }

            // ── Последние смены ───────────────────────────────────────────
            if (shiftState.recentShifts.isNotEmpty()) {
                item {
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "Последние смены",
                            Modifier.weight(1f),
                            style = MaterialTheme.typography.titleMedium.copy(color = txtPrimary)
                        )
                        TextButton(onClick = onViewShifts) { Text("Все") }
                    }
                }
                // Only the first three recent shifts are listed; the "Все" button opens the full
                // history through onViewShifts.
                items(shiftState.recentShifts.take(3)) {
                    ShiftHistoryRow(it, Modifier.padding(horizontal = 20.dp, vertical = 4.dp))
                }
            }

            item { Spacer(Modifier.height(80.dp)) }
        }

        // ── Плавающие уведомления ─────────────────────────────────────────
        Box(
            modifier         = Modifier.fillMaxSize().padding(16.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Фото загружается
                if (shiftState.isUploadingPhoto) {
                    // The card color is a fixed literal, so this card looks the same in both
                    // themes.
                    Card(
                        Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = androidx.compose.ui.graphics.Color(0xFF1E3A5F)
                        )
                    ) {
                        Row(
                            Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CircularProgressIndicator(
                                modifier  = Modifier.size(14.dp),
                                strokeWidth = 2.dp,
                                color     = com.brilavik.app.presentation.ui.theme.ecoSky
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                "📸 Загрузка фото...",
                                color = com.brilavik.app.presentation.ui.theme.ecoSky,
                                style = androidx.compose.material3.MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }

                // Pending actions
                if (shiftState.pendingActionsCount > 0 && !shiftState.isOffline) {
                    Card(
                        Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = androidx.compose.ui.graphics.Color(0xFF1E3A5F)
                        )
                    ) {
                        Row(
                            Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The text is read under a provider forcing LocalDarkTheme to true, as
                            // in ShiftCard, so txtPrimary takes its dark-theme color against the
                            // fixed card background in either theme.
                            CompositionLocalProvider(LocalDarkTheme provides true) { Text(
                                "⏳ Ожидают отправки: ${shiftState.pendingActionsCount}",
                                style = MaterialTheme.typography.labelSmall.copy(color = txtPrimary)
                            ) }
                        }
                    }
                }

                // Success and error toasts are independent and both can show at once; dismissing
                // either calls clearMessages on the shift view model.
                shiftState.success?.let {
                    SuccessToast(it) { shiftVm.clearMessages() }
                }
                shiftState.error?.let {
                    ErrorToast(it) { shiftVm.clearMessages() }
                }
            }
        }
    }
}

// ═════════════════════════════════════════════════════════════════════════════
// КОМПОНЕНТЫ
// ═════════════════════════════════════════════════════════════════════════════

/** Главная карточка состояния смены */
@Composable
private fun ShiftCard(
    shift:           Shift?,
    isStartPending:  Boolean,
    isEndPending:    Boolean,
    onStartShift:    () -> Unit,
    onEndShift:      () -> Unit,
    modifier:        Modifier = Modifier
) {
    // A non-null shift alone decides the active look; the shift's status field is not checked
    // here.
    val isActive = shift != null
    // Both gradients are used with Brush.linearGradient; the active one is fixed colors and the
    // idle one follows the theme's card and surface colors.
    val gradColors = if (isActive)
        listOf(Color(0xFF052E16), Color(0xFF14532D))
    else
        listOf(bgCard, bgSurfaceVar)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(Brush.linearGradient(gradColors))
            .border(
                1.dp,
                if (isActive) ecoGreen.copy(alpha = 0.4f) else glassBorder,
                RoundedCornerShape(24.dp)
            )
            .padding(24.dp)
    ) {
        // Тёмная зелень активной смены одна в обеих темах, текст на ней — цветов тёмной темы.
        CompositionLocalProvider(LocalDarkTheme provides (isActive || LocalDarkTheme.current)) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {

            // Статус
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // PulsingDot marks an active shift; otherwise a static 10dp circle in txtMuted
                // takes its place so the label stays centered the same way.
                if (isActive) PulsingDot()
                else Box(Modifier.size(10.dp).clip(CircleShape).background(txtMuted))
                Spacer(Modifier.width(8.dp))
                Text(
                    text  = if (isActive) "СМЕНА АКТИВНА" else "НЕТ АКТИВНОЙ СМЕНЫ",
                    style = MaterialTheme.typography.labelMedium.copy(
                        color         = if (isActive) ecoGreen else txtMuted,
                        fontWeight    = FontWeight.Bold,
                        letterSpacing = 2.sp
                    )
                )
            }

            Spacer(Modifier.height(16.dp))

            // The smart cast on shift lets its fields be read directly; isActive alone would not
            // allow it.
            if (shift != null) {
                // Таймер
                ShiftTimer(shift.startTime.atZone(java.time.ZoneId.of("UTC")).toInstant().toEpochMilli())
                Spacer(Modifier.height(8.dp))
                // The start label shows Moscow time through msk; for example, a startTime of 06:30
                // becomes 09:30 at Moscow's UTC+3 offset.
                Text(
                    text  = "Начало: ${shift.startTime.msk().format(DateTimeFormatter.ofPattern("HH:mm"))}",
                    style = MaterialTheme.typography.bodySmall.copy(color = txtSecondary)
                )
                // Текущий сегмент
                shift.segments.lastOrNull()?.let { seg ->
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text  = if (seg.workType == WorkType.CAR)
                            "🚗 ${seg.carNumber} · ${seg.route}"
                        else "🏢 Работа на парке",
                        style = MaterialTheme.typography.bodySmall.copy(color = ecoGreenGlow)
                    )
                }
                // Корректировки
                if (shift.corrections.isNotEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    // The badge gets just the number of corrections, not their content.
                    CorrectionBadge(shift.corrections.size)
                }
            } else {
                Icon(Icons.Default.NightShelter, null, Modifier.size(48.dp), tint = txtMuted)
                Spacer(Modifier.height(8.dp))
                Text("Нажмите, чтобы начать смену", style = MaterialTheme.typography.bodyMedium.copy(color = txtSecondary))
            }

            Spacer(Modifier.height(20.dp))

            // Кнопка действия
            NeonBtn(
                text    = if (isActive) "Завершить смену" else "Начать смену",
                onClick = if (isActive) onEndShift else onStartShift,
                modifier = Modifier.fillMaxWidth(),
                isLoading = isStartPending || isEndPending,
                icon    = if (isActive) Icons.Default.Stop else Icons.Default.PlayArrow,
                variant = if (isActive) BtnVariant.DANGER else BtnVariant.PRIMARY
            )
        }
        }
    }
}

/** Строка истории смены */
@Composable
private fun ShiftHistoryRow(shift: Shift, modifier: Modifier = Modifier) {
    // Each row is drawn from the shift alone and has no click handler.
    GlassCard(modifier = modifier, cornerRadius = 16.dp) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Статус-иконка
            Box(
                Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (shift.status == ShiftStatus.ACTIVE) ecoGreenAlpha10 else bgSurfaceVar),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = if (shift.status == ShiftStatus.ACTIVE) Icons.Default.PlayCircle else Icons.Default.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (shift.status == ShiftStatus.ACTIVE) ecoGreen else txtSecondary
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Moscow time, as the start time on the shift card. MMM takes its month name
                // from the device locale.
                Text(
                    text = shift.startTime.msk().format(DateTimeFormatter.ofPattern("dd MMM, HH:mm")),
                    style = MaterialTheme.typography.bodyMedium.copy(color = txtPrimary, fontWeight = FontWeight.SemiBold)
                )
                // A finished shift with a null endTime shows "Завершена · " followed by nothing.
                Text(
                    text = if (shift.status == ShiftStatus.ACTIVE) "В процессе"
                           else "Завершена · ${shift.endTime?.msk()?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: ""}",
                    style = MaterialTheme.typography.bodySmall.copy(color = txtSecondary)
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                // Hours are formatted to one decimal with the default locale, so 7.46 shows as
                // "7.5 ч" and the decimal separator may be a comma; null hours show a dash.
                Text(
                    text  = shift.hours?.let { "%.1f ч".format(it) } ?: "—",
                    style = MaterialTheme.typography.titleSmall.copy(color = ecoGreen, fontWeight = FontWeight.Bold)
                )
                if (shift.corrections.isNotEmpty()) CorrectionBadge(shift.corrections.size)
            }
        }
    }
}

/**
 * Picks the greeting from the device's local hour, not Moscow time: 6 to 11 is morning, 12 to 17
 * day, 18 to 23 evening, and 0 to 5 night. At 11:59 the hour is 11, so it is still morning.
 */
private fun greeting(): String {
    // LocalTime.now uses the system default zone, so a device set to another zone greets by its
    // own clock.
    val h = java.time.LocalTime.now().hour
    return when {
        h in 6..11  -> "Доброе утро,"
        h in 12..17 -> "Добрый день,"
        h in 18..23 -> "Добрый вечер,"
        else        -> "Доброй ночи,"
    }
}
/**
 * Draws a tinted, bordered tile with a large title over a small subtitle; the single caller passes
 * ecoGreen and a weight so the tile fills its row.
 */
@Composable
private fun DayMarkBtn(
    title: String, subtitle: String, color: Color,
    modifier: Modifier = Modifier, onClick: () -> Unit
) {
    // clickable comes before padding in the chain, so taps anywhere in the padded, clipped tile
    // trigger onClick.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(color.copy(alpha = 0.10f))
            .border(1.dp, color.copy(alpha = 0.35f), RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, style = MaterialTheme.typography.titleLarge
                .copy(color = color, fontWeight = FontWeight.ExtraBold))
            Spacer(Modifier.height(2.dp))
            Text(subtitle, style = MaterialTheme.typography.labelSmall
                .copy(color = txtSecondary))
        }
    }
}

// Время с сервера (UTC) по Москве
private fun java.time.LocalDateTime.msk() =
    atZone(java.time.ZoneId.of("UTC")).withZoneSameInstant(java.time.ZoneId.of("Europe/Moscow"))
