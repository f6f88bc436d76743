/*
 * Splits a trust score into points from shifts, photos and hours.
 */
package com.brilavik.app.presentation.viewmodel

data class TrustBreakdown(
    val fromShifts: Int,
    val fromPhotos: Int,
    val fromHours: Int
)
