package com.brilavik.app.presentation.ui.theme

import androidx.compose.ui.graphics.Color

// Палитра; значения совпадают с res/values/colors.xml.
val BgCard        = Color(0xFF1F2937) // bg_card
val EcoGreen      = Color(0xFF22C55E) // eco_green
val EcoGreenDim   = Color(0xFF15803D) // eco_green_dim
val SemanticError = Color(0xFFEF4444) // error_red
val SemanticInfo  = Color(0xFF3B82F6) // info_blue
val SemanticWarn  = Color(0xFFF59E0B) // warning_amber
val TxtPrimary    = Color(0xFFF9FAFB) // txt_primary
val TxtSecondary  = Color(0xFF9CA3AF) // txt_secondary
val TxtMuted      = Color(0xFF6B7280)
val BorderSubtle  = Color(0x1FFFFFFF)
val PinkPrimary   = Color(0xFFEC4899)

object BrilaVik {
    val Teal          = Color(0xFF14B8A6)
    val TextSecondary = TxtSecondary
}
