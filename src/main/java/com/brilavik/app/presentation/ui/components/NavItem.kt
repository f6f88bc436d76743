/*
 * Holds one navigation entry's route, label and icon; badge defaults to zero.
 */
package com.brilavik.app.presentation.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

data class NavItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
    val badge: Int = 0
)
