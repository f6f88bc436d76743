/*
 * Shows a waiting screen while the signed-in account is not yet active, and navigates away once it
 * becomes active. AuthViewModel's uiState drives the whole screen: the user card, the loading
 * label and the navigation check. Two effects run alongside the UI. One calls refreshUser every 30
 * seconds. The other watches the user's status and calls onApproved when it reads ACTIVE. The user
 * can also check by hand or log out.
 */
package com.brilavik.app.presentation.ui.screens.auth

import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brilavik.app.domain.model.UserStatus
import com.brilavik.app.presentation.ui.components.BtnVariant
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.theme.SemanticWarn
import com.brilavik.app.presentation.ui.theme.TxtMuted
import com.brilavik.app.presentation.ui.theme.TxtPrimary
import com.brilavik.app.presentation.ui.theme.TxtSecondary
import com.brilavik.app.presentation.viewmodel.AuthViewModel

import kotlinx.coroutines.delay

// ── Экран ожидания одобрения администратором ─────────────────────────────────

@Composable
fun PendingScreen(
    onApproved: () -> Unit,
    onLogout:   () -> Unit,
    vm: AuthViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and every new state recomposes the
    // screen.
    val ui by vm.uiState.collectAsStateWithLifecycle()

    // Авто-проверка статуса каждые 30 секунд
    var autoCheckCount by remember { mutableIntStateOf(0) }
    // Keyed on Unit, so the loop starts once when the screen enters composition and is cancelled
    // when it leaves. The cancellable delay ends the otherwise endless loop. The first automatic
    // check comes 30 seconds after opening, not immediately.
    LaunchedEffect(Unit) {
        while (true) {
            delay(30_000)
            vm.refreshUser()
            // Incremented after every call, whatever the refresh result. Only whether the count is
            // above zero is read later.
            autoCheckCount++
        }
    }

    // Если статус изменился на ACTIVE — переходим
    LaunchedEffect(ui.user?.status) {
        // The effect is keyed on the status, so it reruns on each change and also on first
        // composition. An account that is already ACTIVE therefore navigates at once. A null user
        // never triggers navigation.
        if (ui.user?.status == UserStatus.ACTIVE) {
            onApproved()
        }
    }

    // Анимация пульсации иконки
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    // The scale eases from 0.95 to 1.05 over 1500 ms and then back, because of Reverse. Applied to
    // the 80 dp circle below, the size swings between 76 dp and 84 dp.
    val pulseScale by infiniteTransition.animateFloat(
        initialValue  = 0.95f,
        targetValue   = 1.05f,
        animationSpec = infiniteRepeatable(
            animation    = tween(1500, easing = EaseInOutSine),
            repeatMode   = RepeatMode.Reverse,
        ),
        label         = "scale",
    )

    GradientBg {
        Column(
            modifier              = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement   = Arrangement.Center,
            horizontalAlignment   = Alignment.CenterHorizontally,
        ) {
            // ── Анимированная иконка ────────────────────────────────────────
            Box(
                modifier         = Modifier
                    .size((80 * pulseScale).dp)
                    .clip(CircleShape)
                    .background(SemanticWarn.copy(alpha = 0.15f))
                    .border(2.dp, SemanticWarn.copy(alpha = 0.4f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The null description marks the icon as decorative for accessibility. It stays at
                // a fixed 40 dp while its circle pulses.
                Icon(
                    imageVector        = Icons.Default.HourglassTop,
                    contentDescription = null,
                    modifier           = Modifier.size(40.dp),
                    tint               = SemanticWarn,
                )
            }

            Spacer(Modifier.height(24.dp))

            Text(
                text  = "Аккаунт ожидает активации",
                style = MaterialTheme.typography.headlineSmall.copy(
                    color      = TxtPrimary,
                    fontWeight = FontWeight.Bold,
                ),
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(12.dp))

            // The alignment is set inside the TextStyle here rather than through the textAlign
            // parameter used by the heading.
            Text(
                text      = "Ваш аккаунт создан, но ещё не активирован.\nОбратитесь к администратору.",
                style     = MaterialTheme.typography.bodyMedium.copy(color = TxtSecondary, textAlign = TextAlign.Center),
            )

            Spacer(Modifier.height(32.dp))

            // ── Данные пользователя ────────────────────────────────────────
            ui.user?.let { user ->
                GlassCard(modifier = Modifier.fillMaxWidth()) {
                    // The card is only composed once the state holds a user, so it appears after
                    // the first successful load.
                    Text(
                        "Данные аккаунта",
                        style = MaterialTheme.typography.titleSmall.copy(color = TxtPrimary, fontWeight = FontWeight.Bold),
                    )
                    Spacer(Modifier.height(12.dp))
                    InfoRow("ФИО",      user.fullName)
                    Spacer(Modifier.height(4.dp))
                    // The park and chief name may be null and then show a dash, while fullName is
                    // shown as is.
                    InfoRow("Автопарк", user.park ?: "—")
                    Spacer(Modifier.height(4.dp))
                    InfoRow("Начальник", user.chiefName ?: "—")
                }
            }

            // The manual button below calls the same refreshUser as the polling loop. Its label
            // and spinner follow ui.isLoading, but it does not change autoCheckCount.
            Spacer(Modifier.height(16.dp))

            // ── Кнопка проверки ────────────────────────────────────────────
            NeonBtn(
                text      = if (ui.isLoading) "Проверяю..." else "Проверить статус",
                onClick   = { vm.refreshUser() },
                modifier  = Modifier.fillMaxWidth(),
                isLoading = ui.isLoading,
                icon      = Icons.Default.Refresh,
                variant   = BtnVariant.GHOST,
            )

            Spacer(Modifier.height(8.dp))

            // The label text is fixed. It appears after the first automatic check and stays for as
            // long as the screen remains composed, because the counter only grows.
            if (autoCheckCount > 0) {
                Text(
                    "Проверено: только что",
                    style = MaterialTheme.typography.labelSmall.copy(color = TxtMuted),
                )
            }

            Spacer(Modifier.height(16.dp))

            // Logout is handed straight to the caller; this screen does not touch the view model
            // for it.
            TextButton(onClick = onLogout) {
                Text("Выйти из аккаунта", color = TxtMuted)
            }
        }
    }
}

/**
 * Lays out one label–value pair across the full width, with the label at the left edge and the
 * value at the right via SpaceBetween. Top alignment keeps a wrapped value level with its label's
 * first line.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    Row(
        modifier              = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment     = Alignment.Top,
    ) {
        Text(label, style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary))
        Text(value, style = MaterialTheme.typography.bodySmall.copy(color = TxtPrimary, fontWeight = FontWeight.SemiBold))
    }
}
