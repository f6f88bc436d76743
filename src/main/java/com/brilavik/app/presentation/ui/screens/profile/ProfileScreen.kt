/*
 * Renders the signed-in user's profile page from four view models: authentication supplies the
 * user card, stats supplies the totals row, notifications supplies the unread count, and theme
 * supplies the light/dark switch. Each view model's state is collected as lifecycle-aware Compose
 * state, so any emission recomposes the screen. Navigation is not done here; each action row
 * forwards its tap to a callback from the caller, and logging out goes through a local
 * confirmation dialog first. The private ProfileItem builds every action row, so they all share
 * one layout and one badge rule.
 */
package com.brilavik.app.presentation.ui.screens.profile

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.WorkHistory
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.domain.model.UserStatus
import com.brilavik.app.presentation.ui.components.BtnVariant
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.RoleBadge
import com.brilavik.app.presentation.ui.components.SectionHeader
import com.brilavik.app.presentation.ui.components.StatCard
import com.brilavik.app.presentation.ui.components.StatusBadge
import com.brilavik.app.presentation.ui.theme.BgCard
import com.brilavik.app.presentation.ui.theme.EcoGreen
import com.brilavik.app.presentation.ui.theme.EcoGreenDim
import com.brilavik.app.presentation.ui.theme.SemanticError
import com.brilavik.app.presentation.ui.theme.SemanticInfo
import com.brilavik.app.presentation.ui.theme.SemanticWarn
import com.brilavik.app.presentation.ui.theme.TxtMuted
import com.brilavik.app.presentation.ui.theme.TxtPrimary
import com.brilavik.app.presentation.ui.theme.TxtSecondary
import com.brilavik.app.presentation.viewmodel.AuthViewModel
import com.brilavik.app.presentation.viewmodel.NotificationViewModel
import com.brilavik.app.presentation.viewmodel.StatsViewModel
import com.brilavik.app.presentation.viewmodel.ThemeViewModel

/**
 * The screen shows a scrollable profile card, stats, action rows, a theme switch and a logout
 * button. The onDayMark and onTrustScore callbacks default to no-ops, so a caller that leaves them
 * out gets rows that do nothing when tapped. The view models default to hiltViewModel(), which
 * takes them from the current ViewModelStoreOwner. Passing instances in explicitly replaces that
 * lookup.
 */
@Composable
fun ProfileScreen(
    onLogout: () -> Unit,
    onRetro: () -> Unit,
    onSupport: () -> Unit,
    onNotifications: () -> Unit,
    onDayMark: () -> Unit = {},
    onTrustScore: () -> Unit = {},
    authVm: AuthViewModel = hiltViewModel(),
    statsVm: StatsViewModel = hiltViewModel(),
    notifVm: NotificationViewModel = hiltViewModel(),
    themeVm: ThemeViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates that arrive while the screen is in the background are applied when it comes back.
    val authState by authVm.uiState.collectAsStateWithLifecycle()
    val statsState by statsVm.uiState.collectAsStateWithLifecycle()
    val notifState by notifVm.uiState.collectAsStateWithLifecycle()
    val darkTheme by themeVm.darkTheme.collectAsStateWithLifecycle()
    // The user can be null before authentication state loads. Every use below is null-guarded, so
    // the card shows placeholders instead of failing.
    val user = authState.user
    // This flag drives the logout dialog. remember keeps it across recompositions but not across
    // activity recreation, so a rotation closes an open dialog.
    var showLogout by remember { mutableStateOf(false) }

    GradientBg {
        // Everything sits in one vertically scrolling column, so the action list stays reachable
        // on short screens.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            EcoTopBar(title = "Профиль")

            Column(Modifier.padding(horizontal = 24.dp)) {
                // Карточка профиля
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(24.dp))
                        .background(MaterialTheme.colorScheme.surface)
                        .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(24.dp))
                        .padding(24.dp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Аватар
                        Box(
                            modifier = Modifier
                                .size(80.dp)
                                .clip(CircleShape)
                                .background(
                                    brush = Brush.linearGradient(listOf(EcoGreenDim, EcoGreen))
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The avatar shows the first character of the full name. A null user,
                            // null name or empty name gives "?" because firstOrNull returns null.
                            // For example, "Anna Petrova" becomes "A".
                            Text(
                                user?.fullName?.firstOrNull()?.toString() ?: "?",
                                style = MaterialTheme.typography.headlineMedium.copy(
                                    color = Color(0xFF052E16), fontWeight = FontWeight.Bold
                                )
                            )
                        }
                        Spacer(Modifier.height(12.dp))
                        // The dash stands in for the name until the user is loaded.
                        Text(user?.fullName ?: "—",
                            style = MaterialTheme.typography.titleLarge.copy(
                                color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold
                            )
                        )
                        Spacer(Modifier.height(4.dp))
                        // RoleBadge needs a user, so it is skipped while user is null. StatusBadge
                        // is always drawn, showing the placeholder text.
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            user?.let { RoleBadge(it.role) }
                            // The label and the colour come from two separate when expressions. A
                            // status value added to the enum later falls into both else branches,
                            // so both must be updated together. A null status shows "—" in the
                            // error colour, the same colour as BLOCKED.
                            StatusBadge(
                                when (user?.status) {
                                    UserStatus.ACTIVE  -> "Активен"
                                    UserStatus.PENDING -> "Ожидание"
                                    UserStatus.BLOCKED -> "Заблокирован"
                                    else -> "—"
                                },
                                color = when (user?.status) {
                                    UserStatus.ACTIVE  -> EcoGreen
                                    UserStatus.PENDING -> SemanticWarn
                                    else -> SemanticError
                                }
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        // Checking user?.park against null also proves that user is non-null. That
                        // is why user.park below needs no safe call.
                        if (user?.park != null) {
                            Text("📍 ${user.park}",
                                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurfaceVariant))
                        }
                        // The park line and the chief line are optional on their own, so the card
                        // can have zero, one or two of these text lines.
                        if (user?.chiefName != null) {
                            Text("👤 ${user.chiefName}",
                                style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant))
                        }
                    }
                }

                Spacer(Modifier.height(20.dp))

                // Статистика
                statsState.userStats?.let { stats ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Both cards use weight(1f), so they split the row width equally after the
                        // 12dp gap.
                        StatCard(
                            label    = "Всего смен",
                            value    = stats.totalShifts.toString(),
                            icon     = { Icon(Icons.Default.WorkHistory, null, Modifier.size(18.dp), tint = EcoGreen) },
                            modifier = Modifier.weight(1f)
                        )
                        // "%.0f" rounds the hours to a whole number using the default locale. For
                        // example, 37.5 shows as "38" and 12.4 as "12".
                        StatCard(
                            label    = "Всего часов",
                            value    = "%.0f".format(stats.totalHours),
                            icon     = { Icon(Icons.Default.Timer, null, Modifier.size(18.dp), tint = SemanticInfo) },
                            modifier = Modifier.weight(1f),
                            valueColor = SemanticInfo
                        )
                    }
                }

                Spacer(Modifier.height(20.dp))

                // Действия
                SectionHeader("Действия", modifier = Modifier.padding(bottom = 12.dp))

                // unreadCount is passed as the badge. When it is above zero, this row shows the
                // count in place of the chevron.
                ProfileItem(
                    icon = Icons.Default.Notifications,
                    title = "Уведомления",
                    subtitle = "Корректировки и события",
                    iconColor = SemanticInfo,
                    badge = notifState.unreadCount,
                    onClick = onNotifications
                )
                Spacer(Modifier.height(8.dp))
                // onTrustScore defaults to an empty lambda, so this row looks tappable even when
                // the caller gives no destination.
                ProfileItem(
                    icon = Icons.Default.Star,
                    title = "Мои баллы доверия",
                    subtitle = "Уровень и прогресс",
                    iconColor = SemanticWarn,
                    onClick = onTrustScore
                )
                Spacer(Modifier.height(8.dp))
                ProfileItem(
                    icon = Icons.Default.History,
                    title = "Прошлая смена",
                    subtitle = "Запрос на ретро-смену",
                    iconColor = SemanticInfo,
                    onClick = onRetro
                )
                Spacer(Modifier.height(8.dp))
                // onDayMark also defaults to an empty lambda. Tapping this row does nothing unless
                // the caller supplies a handler.
                ProfileItem(
                    icon = Icons.Default.EventAvailable,
                    title = "Отметить день",
                    subtitle = "Выходной / Больничный / Отпуск",
                    iconColor = EcoGreen,
                    onClick = onDayMark
                )
                Spacer(Modifier.height(8.dp))
                ProfileItem(
                    icon = Icons.Default.SupportAgent,
                    title = "Поддержка",
                    subtitle = "Написать в поддержку",
                    iconColor = SemanticWarn,
                    onClick = onSupport
                )
                Spacer(Modifier.height(8.dp))
                ProfileItem(
                    icon = Icons.Default.Info,
                    title = "О приложении",
                    subtitle = "ЭКОсмена v1.0.0",
                    iconColor = TxtSecondary,
                    onClick = {}
                )

                // Тумблер темы
                Spacer(Modifier.height(20.dp))
                // The icon, the label and the switch all read the same darkTheme value, so they
                // can never show different modes.
                GlassCard {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = if (darkTheme) Icons.Default.DarkMode else Icons.Default.LightMode,
                            contentDescription = null, tint = EcoGreen, modifier = Modifier.size(20.dp)
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(
                            if (darkTheme) "Тёмная тема" else "Светлая тема",
                            style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                            modifier = Modifier.weight(1f)
                        )
                        // The switch holds no state of its own. It passes the new value to the
                        // view model, so its position changes only when darkTheme emits again.
                        Switch(
                            checked = darkTheme,
                            onCheckedChange = { themeVm.setDarkTheme(it) },
                            colors = SwitchDefaults.colors(checkedThumbColor = EcoGreen)
                        )
                    }
                }

                Spacer(Modifier.height(20.dp))
                // This button does not log out. It only raises showLogout, and the real callback
                // runs after the user confirms in the dialog.
                NeonBtn(
                    "Выйти из аккаунта",
                    { showLogout = true },
                    variant = BtnVariant.GHOST,
                    icon = Icons.Default.Logout,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(32.dp))
            }
        }
    }

    // The dialog is declared outside GradientBg, after the scrolling content. AlertDialog opens in
    // its own window, so scroll position does not affect it.
    if (showLogout) {
        AlertDialog(
            onDismissRequest = { showLogout = false },
            confirmButton = { TextButton({ showLogout = false; onLogout() }) { Text("Выйти", color = SemanticError) } },
            dismissButton = { TextButton({ showLogout = false }) { Text("Отмена") } },
            title = { Text("Выход", fontWeight = FontWeight.Bold) },
            text  = { Text("Вы уверены?") },
            containerColor = BgCard
        )
    }
}

/**
 * Builds one tappable action row: a tinted icon tile, then the title and subtitle, then either an
 * unread badge or a chevron. The whole GlassCard is the click target. badge defaults to 0, so rows
 * without a count always show the chevron.
 */
@Composable
private fun ProfileItem(
    icon: ImageVector,
    title: String,
    subtitle: String,
    iconColor: Color,
    badge: Int = 0,
    onClick: () -> Unit
) {
    GlassCard(onClick = onClick) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(iconColor.copy(0.15f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(icon, null, Modifier.size(22.dp), tint = iconColor)
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) lets the text column take the leftover width, which keeps the badge or
            // chevron pinned to the right edge whatever the title length.
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.bodyLarge.copy(
                    color = TxtPrimary, fontWeight = FontWeight.SemiBold))
                Text(subtitle, style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary))
            }
            // Only a positive count shows the badge. Zero or a negative value falls back to the
            // chevron. The number is printed as-is with no upper limit, so 120 shows as "120".
            if (badge > 0) {
                Badge(containerColor = SemanticError) { Text("$badge") }
            } else {
                Icon(Icons.Default.ChevronRight, null, tint = TxtMuted)
            }
        }
    }
}
