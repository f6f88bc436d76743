/*
 * Carries a trust score with its level display fields, photo rules, shift, hour and photo counts,
 * and progress toward a nullable next level.
 */
package com.brilavik.app.presentation.viewmodel

data class TrustInfo(
    val score: Int,
    val level: String,
    val levelIcon: String,
    val levelColor: String,
    val photoEvery: Int,
    val photoRequiredNow: Boolean,
    val closedShifts: Int,
    val totalHours: Double,
    val photoCount: Int,
    val pointsToNextLevel: Int,
    val nextLevel: String?,
    val progressPercent: Int,
    val breakdown: TrustBreakdown
)
