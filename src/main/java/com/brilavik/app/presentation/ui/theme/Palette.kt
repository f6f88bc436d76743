package com.brilavik.app.presentation.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

// Те же цвета под именами, которыми их зовут другие экраны. Файл отдельный: в одном файле
// с Color.kt геттеры вроде getBgCard() совпали бы на JVM.
val txtPrimary      @Composable @ReadOnlyComposable get() = TxtPrimary
val txtSecondary    @Composable @ReadOnlyComposable get() = TxtSecondary
val txtMuted        = TxtMuted
val ecoGreen        = EcoGreen
val bgCard          @Composable @ReadOnlyComposable get() = BgCard
val glassBorder     @Composable @ReadOnlyComposable get() = BorderSubtle
val semanticInfo    = SemanticInfo
val semanticError   = SemanticError
val semanticWarn    = SemanticWarn
val semanticSuccess = EcoGreen
val ecoGreenAlpha10 = EcoGreen.copy(alpha = 0.10f)
val ecoGreenAlpha20 = EcoGreen.copy(alpha = 0.20f)
val ecoGreenGlow    = EcoGreen.copy(alpha = 0.35f)
val ecoSky          = Color(0xFF38BDF8)
val bgPrimary       = Color(0xFF0B1120) // bg_deep
val bgSurfaceVar    @Composable @ReadOnlyComposable get() = themed(0xFF374151, 0xFFE5E7EB)
