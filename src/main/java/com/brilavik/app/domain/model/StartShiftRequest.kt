/*
 * Carries the inputs for starting a shift; coordinates default to null.
 */
package com.brilavik.app.domain.model

data class StartShiftRequest(
    val workType: WorkType,
    val carNumber: String?,
    val route: String?,
    val latitude: Double? = null,
    val longitude: Double? = null
)
