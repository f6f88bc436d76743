/*
 * Route change request: work type and a non-null reason, while car number and route may be null.
 */
package com.brilavik.app.domain.model

data class ChangeRouteRequest(
    val workType: WorkType,
    val carNumber: String?,
    val route: String?,
    val changeReason: String,
)
