/*
 * Chooses one of two Material 3 colour schemes from the dark flag and publishes the same flag
 * through LocalDarkTheme. Both are needed. MaterialTheme colours feed Material components, while
 * the themed() getters such as TxtPrimary and BgCard read LocalDarkTheme instead. Outside
 * BrilaVikTheme those getters fall back to the local's default value of true, so they always give
 * their dark colours there.
 */
package com.brilavik.app.presentation.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

private val bgSurface = Color(0xFF111827) // bg_surface

private val DarkColors = darkColorScheme(
    primary          = EcoGreen,
    onPrimary        = bgPrimary,
    secondary        = SemanticInfo,
    error            = SemanticError,
    background       = bgPrimary,
    onBackground     = Color(0xFFF9FAFB),
    surface          = bgSurface,
    onSurface        = Color(0xFFF9FAFB),
    surfaceVariant   = Color(0xFF1F2937),
    onSurfaceVariant = Color(0xFF9CA3AF),
    outline          = Color(0x1FFFFFFF),
)

// Светлая схема: тёмный текст на светлом фоне.
private val LightColors = lightColorScheme(
    primary          = EcoGreenDim,
    onPrimary        = Color.White,
    secondary        = SemanticInfo,
    error            = SemanticError,
    background       = Color(0xFFF3F4F6),
    onBackground     = bgSurface,
    surface          = Color.White,
    onSurface        = bgSurface,
    surfaceVariant   = Color(0xFFE5E7EB),
    onSurfaceVariant = Color(0xFF4B5563),
    outline          = Color(0xFFD1D5DB),
)

/**
 * The flag comes from the caller; this function never reads the system setting itself.
 */
@Composable
fun BrilaVikTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
    ) { CompositionLocalProvider(LocalDarkTheme provides darkTheme, content = content) }
}
