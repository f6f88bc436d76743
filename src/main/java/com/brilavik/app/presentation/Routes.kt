/*
 * Holds constant string route names for navigation destinations, so every caller uses identical
 * keys.
 */
package com.brilavik.app.presentation

object Routes {
    const val LOGIN = "login"
    const val HOME = "home"
    const val ANNOUNCEMENTS = "announcements"
    const val STATS = "stats"
    const val PROFILE = "profile"
    const val PENDING = "pending"
    const val START_SHIFT = "start_shift"
    const val DAY_MARK = "day_mark"
    const val END_SHIFT = "end_shift"
}
