package com.brilavik.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.brilavik.app.presentation.ui.screens.stats.StatsScreen

/**
 * Holds the destination lambda as one shared instance; the back-stack entry argument is ignored.
 */
object ComposableSingletonsNavigationKt {
    // Destination content showing the stats screen with a no-op callback
    val statsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        StatsScreen({ })
    }
}
