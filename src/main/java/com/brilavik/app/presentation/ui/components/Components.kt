package com.brilavik.app.presentation.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brilavik.app.domain.model.ROLE_LABELS
import com.brilavik.app.domain.model.UserRole
import com.brilavik.app.presentation.ui.theme.EcoGreen
import com.brilavik.app.presentation.ui.theme.SemanticError
import com.brilavik.app.presentation.ui.theme.SemanticWarn
import com.brilavik.app.presentation.ui.theme.bgPrimary
import com.brilavik.app.presentation.ui.theme.ecoGreenAlpha10
import kotlinx.coroutines.delay

private val RolePurple = Color(0xFFA855F7) // role_purple

/** Фон экрана: вертикальный градиент из цветов темы. */
@Composable
fun GradientBg(content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(MaterialTheme.colorScheme.background, MaterialTheme.colorScheme.surface)
                )
            ),
        content = content,
    )
}

/** Стеклянная карточка; margin — внешний отступ, onClick делает её нажимаемой. */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 20.dp,
    verticalPadding: Dp = 16.dp,
    margin: Dp = 0.dp,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(cornerRadius)
    Column(
        modifier = modifier
            .padding(margin)
            .fillMaxWidth()
            .clip(shape)
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.85f))
            .border(1.dp, MaterialTheme.colorScheme.outline, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = verticalPadding),
        content = content,
    )
}

@Composable
fun NeonBtn(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    icon: ImageVector? = null,
    variant: BtnVariant = BtnVariant.PRIMARY,
    small: Boolean = false,
) {
    val (container, contentColor) = when (variant) {
        BtnVariant.PRIMARY -> EcoGreen to bgPrimary
        BtnVariant.DANGER  -> SemanticError to Color.White
        BtnVariant.WARNING -> SemanticWarn to Color.Black
        BtnVariant.GHOST   -> Color.Transparent to MaterialTheme.colorScheme.primary
    }
    Button(
        onClick  = onClick,
        modifier = modifier.height(if (small) 40.dp else 52.dp),
        // Пока идёт загрузка, кнопка не нажимается.
        enabled  = enabled && !isLoading,
        shape    = RoundedCornerShape(14.dp),
        colors   = ButtonDefaults.buttonColors(containerColor = container, contentColor = contentColor),
        border   = if (variant == BtnVariant.GHOST) BorderStroke(1.dp, contentColor.copy(alpha = 0.5f)) else null,
    ) {
        if (isLoading) {
            CircularProgressIndicator(Modifier.size(18.dp), color = LocalContentColor.current, strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
        } else if (icon != null) {
            Icon(icon, null, Modifier.size(if (small) 16.dp else 18.dp))
            Spacer(Modifier.width(8.dp))
        }
        Text(
            text,
            style = if (small) MaterialTheme.typography.labelMedium else MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun EcoTopBar(
    title: String,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = ComposableSingletonsComponentsKt.`lambda-1`,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (onBack != null) IconButton(onClick = onBack, content = ComposableSingletonsComponentsKt.`lambda-2`)
        else Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(
                title,
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold
                ),
            )
            subtitle?.let {
                Text(it, style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant))
            }
        }
        actions()
    }
}

@Composable
fun ecoTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor     = MaterialTheme.colorScheme.onSurface,
    unfocusedTextColor   = MaterialTheme.colorScheme.onSurface,
    focusedBorderColor   = MaterialTheme.colorScheme.primary,
    unfocusedBorderColor = MaterialTheme.colorScheme.outline,
    focusedLabelColor    = MaterialTheme.colorScheme.primary,
    unfocusedLabelColor  = MaterialTheme.colorScheme.onSurfaceVariant,
    cursorColor          = MaterialTheme.colorScheme.primary,
)

/** Однострочное поле; error != null подсвечивает его красным. */
@Composable
fun EcoTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    error: String? = null,
    placeholder: String? = null,
) {
    OutlinedTextField(
        value         = value,
        onValueChange = onValueChange,
        modifier      = modifier.fillMaxWidth(),
        label         = { Text(label) },
        placeholder   = placeholder?.let { { Text(it) } },
        leadingIcon   = leadingIcon?.let { { Icon(it, null) } },
        isError       = error != null,
        singleLine    = true,
        shape         = RoundedCornerShape(12.dp),
        colors        = ecoTextFieldColors(),
    )
}

@Composable
fun StatusBadge(label: String, color: Color) {
    Text(
        label,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.15f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        style = MaterialTheme.typography.labelSmall.copy(color = color, fontWeight = FontWeight.SemiBold),
    )
}

@Composable
fun StatCard(
    label: String,
    value: String,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    valueColor: Color = MaterialTheme.colorScheme.onSurface,
) {
    GlassCard(modifier = modifier, cornerRadius = 16.dp, verticalPadding = 14.dp) {
        icon()
        Spacer(Modifier.height(8.dp))
        Text(value, style = MaterialTheme.typography.titleLarge.copy(color = valueColor, fontWeight = FontWeight.Bold))
        Text(label, style = MaterialTheme.typography.labelSmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant))
    }
}

@Composable
fun EmptyState(icon: @Composable () -> Unit, title: String, subtitle: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        icon()
        Spacer(Modifier.height(12.dp))
        Text(title, style = MaterialTheme.typography.titleMedium.copy(
            color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold))
        Spacer(Modifier.height(4.dp))
        Text(subtitle, textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant))
    }
}

@Composable
private fun Toast(message: String, icon: ImageVector, color: Color, onDismiss: () -> Unit) {
    val shape = RoundedCornerShape(14.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(MaterialTheme.colorScheme.surface)
            .border(1.dp, color.copy(alpha = 0.5f), shape)
            .padding(start = 14.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = color)
        Spacer(Modifier.width(10.dp))
        Text(message, Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface))
        IconButton(onClick = onDismiss, content = ComposableSingletonsComponentsKt.`lambda-3`)
    }
}

@Composable
fun ErrorToast(message: String, onDismiss: () -> Unit) =
    Toast(message, Icons.Default.Error, SemanticError, onDismiss)

@Composable
fun SuccessToast(message: String, onDismiss: () -> Unit) =
    Toast(message, Icons.Default.CheckCircle, EcoGreen, onDismiss)

/** Время с начала смены, ЧЧ:ММ:СС; обновляется раз в секунду. */
@Composable
fun ShiftTimer(startEpochMillis: Long) {
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    LaunchedEffect(startEpochMillis) {
        while (true) {
            now = System.currentTimeMillis()
            delay(1000)
        }
    }
    val sec = ((now - startEpochMillis) / 1000).coerceAtLeast(0)
    Text(
        "%02d:%02d:%02d".format(sec / 3600, sec / 60 % 60, sec % 60),
        style = MaterialTheme.typography.displaySmall.copy(color = EcoGreen, fontWeight = FontWeight.Bold),
    )
}

@Composable
fun PulsingDot() {
    val pulse by rememberInfiniteTransition(label = "pulse").animateFloat(
        initialValue = 1f, targetValue = 0.4f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse), label = "alpha",
    )
    Box(Modifier.size(10.dp).scale(0.8f + 0.2f * pulse).alpha(pulse).clip(CircleShape).background(EcoGreen))
}

@Composable
fun RoleBadge(role: UserRole) = StatusBadge(ROLE_LABELS[role] ?: role.name, RolePurple)

@Composable
fun EcoChip(text: String, color: Color) {
    Text(
        text,
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.12f))
            .border(1.dp, color.copy(alpha = 0.4f), CircleShape)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        style = MaterialTheme.typography.labelSmall.copy(color = color, fontWeight = FontWeight.SemiBold),
    )
}

@Composable
fun CorrectionBadge(count: Int) = StatusBadge("Корректировки: $count", SemanticWarn)

@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier) {
    Text(
        title,
        modifier = modifier,
        style = MaterialTheme.typography.titleMedium.copy(
            color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold
        ),
    )
}

@Composable
fun EcoBottomNav(items: List<NavItem>, current: String, onNavigate: (String) -> Unit) {
    NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
        items.forEach { item ->
            NavigationBarItem(
                selected = item.route == current,
                onClick  = { onNavigate(item.route) },
                icon     = {
                    BadgedBox(badge = { if (item.badge > 0) Badge { Text("${item.badge}") } }) {
                        Icon(item.icon, item.label)
                    }
                },
                label    = { Text(item.label) },
                colors   = NavigationBarItemDefaults.colors(
                    selectedIconColor   = MaterialTheme.colorScheme.primary,
                    selectedTextColor   = MaterialTheme.colorScheme.primary,
                    indicatorColor      = ecoGreenAlpha10,
                    unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
            )
        }
    }
}

// ── iOS-стиль (экран завершения смены) ─────────────────────────────────────

@Composable
fun IOSGlassCard(content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.85f))
            .border(1.dp, MaterialTheme.colorScheme.outline, shape)
            .padding(16.dp),
        content = content,
    )
}

@Composable
fun IOSGlassSection(content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
}

@Composable
fun IOSGlassRow(icon: ImageVector, label: String, value: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(12.dp))
        Text(label, Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface))
        Text(value, style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurfaceVariant))
    }
}

@Composable
fun IOSInlineLabel(text: String) {
    Text(
        text,
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 6.dp),
        style = MaterialTheme.typography.labelSmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant),
    )
}

@Composable
fun IOSGlassButton(text: String, onClick: () -> Unit) {
    val shape = RoundedCornerShape(14.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.85f))
            .border(1.dp, MaterialTheme.colorScheme.outline, shape)
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, style = MaterialTheme.typography.bodyLarge.copy(
            color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold))
    }
}
