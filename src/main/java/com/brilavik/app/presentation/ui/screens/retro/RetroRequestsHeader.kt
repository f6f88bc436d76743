/*
 * Shows the section header above the list of the user's own requests.
 */
package com.brilavik.app.presentation.ui.screens.retro

import androidx.compose.runtime.Composable
import com.brilavik.app.presentation.ui.components.SectionHeader

/** Заголовок над списком моих запросов. */
@Composable
internal fun RetroRequestsHeader() {
    SectionHeader("Мои запросы")
}
