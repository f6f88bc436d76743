/*
 * Covers starting and ending shifts, photo upload, route changes and day-off marking as suspend
 * calls returning Result. getActiveShift wraps a nullable Shift, and observeActiveShift streams
 * that nullable state as a Flow.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.ChangeRouteRequest
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.ShiftPhoto
import com.brilavik.app.domain.model.StartShiftRequest
import kotlinx.coroutines.flow.Flow

interface ShiftRepository {
    suspend fun startShift(request: StartShiftRequest): Result<Shift>
    suspend fun endShift(lat: Double? = null, lon: Double? = null): Result<Shift>
    suspend fun uploadPhoto(bytes: ByteArray, fileName: String): Result<ShiftPhoto>
    suspend fun getActiveShift(): Result<Shift?>
    suspend fun markDayOff(): Result<Unit>
    /**
     * Pages through shifts; the defaults return the first 20.
     */
    suspend fun getMyShifts(limit: Int = 20, offset: Int = 0): Result<List<Shift>>
    suspend fun changeRoute(request: ChangeRouteRequest): Result<Shift>
    fun observeActiveShift(): Flow<Shift?>
}
