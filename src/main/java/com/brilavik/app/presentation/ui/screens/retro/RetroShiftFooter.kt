package com.brilavik.app.presentation.ui.screens.retro

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Отступ под списком, чтобы последний запрос не прятался под тостами. */
@Composable
internal fun RetroShiftFooter() {
    Spacer(Modifier.height(80.dp))
}
