package com.brilavik.app.presentation.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// Палитра; значения тёмной темы совпадают с res/values/colors.xml.
val EcoGreen      = Color(0xFF22C55E) // eco_green
val EcoGreenDim   = Color(0xFF15803D) // eco_green_dim
val SemanticError = Color(0xFFEF4444) // error_red
val SemanticInfo  = Color(0xFF3B82F6) // info_blue
val SemanticWarn  = Color(0xFFF59E0B) // warning_amber
val TxtMuted      = Color(0xFF6B7280) // читается на тёмном и на светлом фоне
val PinkPrimary   = Color(0xFFEC4899)

// Текст и поверхности под ним следуют теме, которую задаёт BrilaVikTheme.
val LocalDarkTheme = staticCompositionLocalOf { true }
@Composable @ReadOnlyComposable
internal fun themed(dark: Long, light: Long) = Color(if (LocalDarkTheme.current) dark else light)

val BgCard        @Composable @ReadOnlyComposable get() = themed(0xFF1F2937, 0xFFFFFFFF) // bg_card
val TxtPrimary    @Composable @ReadOnlyComposable get() = themed(0xFFF9FAFB, 0xFF111827) // txt_primary
val TxtSecondary  @Composable @ReadOnlyComposable get() = themed(0xFF9CA3AF, 0xFF4B5563) // txt_secondary
val BorderSubtle  @Composable @ReadOnlyComposable get() = themed(0x1FFFFFFF, 0x1F000000)

object BrilaVik {
    val Teal          = Color(0xFF14B8A6)
    val TextSecondary @Composable @ReadOnlyComposable get() = TxtSecondary
}
