/*
 * Implements the shift repository by calling the remote API, mapping response DTOs to domain
 * models, and keeping the active shift id in preferences. startShift stores the id only when the
 * server returns an ACTIVE shift. endShift first asks the server for the active shift, then ends
 * it and clears the stored id. The other network calls go through the helper safe, which takes a
 * request lambda and a body mapper. observeActiveShift reads only the local DAO and never touches
 * the network.
 */
package com.brilavik.app.data.remote.api

import com.brilavik.app.data.local.PreferencesDataStore
import com.brilavik.app.data.local.ShiftDao
import com.brilavik.app.domain.model.ChangeRouteRequest
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.ShiftPhoto
import com.brilavik.app.domain.model.ShiftStatus
import com.brilavik.app.domain.model.StartShiftRequest
import com.brilavik.app.domain.repository.ShiftRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

// ---- Shift Repository ----

@Singleton
class ShiftRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi,
    private val dao: ShiftDao,
    private val prefs: PreferencesDataStore,
) : ShiftRepository {

    override suspend fun startShift(request: StartShiftRequest): Result<Shift> {
        return try {
            // The work type is sent as its enum name in lower case.
            val resp = api.startShift(
                StartShiftDto(
                    workType = request.workType.name.lowercase(),
                    carNumber = request.carNumber,
                    route = request.route,
                    latitude = request.latitude,
                    longitude = request.longitude,
                )
            )
            if (resp.isSuccessful) {
                // A successful status with an empty body still returns an error, leaving the
                // function early.
                val shift = resp.body()?.toDomain() ?: return Result.Error("Empty response")
                // Only an ACTIVE shift id is persisted, so a shift returned with any other status
                // leaves the stored id unchanged.
                if (shift.status == ShiftStatus.ACTIVE) {
                    prefs.saveActiveShift(shift.id)
                }
                Result.Success(shift)
            } else {
                // The error message is the raw error body text, with the HTTP code attached.
                Result.Error(resp.errorBody()?.string() ?: "Error", resp.code())
            }
        } catch (e: Exception) {
            // Any exception here, including one from mapping or preferences, becomes an error
            // result; a null message falls back to "Network error".
            Timber.e(e); Result.Error(e.message ?: "Network error")
        }
    }

    override suspend fun endShift(lat: Double?, lon: Double?): Result<Shift> {
        return try {
            val activeResp = api.getActiveShift()
            // A failed lookup is treated the same as having no active shift.
            val activeId = if (activeResp.isSuccessful) activeResp.body()?.activeShift?.id else null
            if (activeId == null) return Result.Error("Нет активной смены")
            // Each coordinate is sent only when non-null, so calling with both null sends an empty
            // map.
            val resp = api.endShift(activeId, buildMap {
                if (lat != null) put("end_lat", lat)
                if (lon != null) put("end_lon", lon)
            })
            if (resp.isSuccessful) {
                val shift = resp.body()?.toDomain() ?: return Result.Error("Empty response")
                // The stored id is cleared only after a successful response that has a body.
                prefs.clearActiveShift()
                Result.Success(shift)
            } else Result.Error(resp.errorBody()?.string() ?: "Error", resp.code())
        } catch (e: Exception) { Timber.e(e); Result.Error(e.message ?: "Network error") }
    }

    override suspend fun getActiveShift(): Result<Shift?> =
        safe({ api.getActiveShift() }) { it.activeShift?.toDomain() }

    override suspend fun getMyShifts(limit: Int, offset: Int): Result<List<Shift>> =
        safe({ api.getMyShifts(limit, offset) }) { list -> list.map { it.toDomain() } }

    override suspend fun changeRoute(request: ChangeRouteRequest): Result<Shift> =
        safe({ api.changeRoute(ChangeRouteDto(request.workType.name, request.carNumber, request.route, request.changeReason)) }) { it.toDomain() }

    override suspend fun markDayOff(): Result<Unit> =
        safe({ api.markDayOff(mapOf("type" to "В")) }) { Unit }

    override suspend fun uploadPhoto(bytes: ByteArray, fileName: String): Result<ShiftPhoto> {
        // The form field is named "file" and the part is always labelled image/jpeg, whatever the
        // bytes hold.
        val part = MultipartBody.Part.createFormData(
            "file", fileName,
            bytes.toRequestBody("image/jpeg".toMediaType())
        )
        return safe({ api.uploadPhoto(part) }) { it.toDomain() }
    }

    override fun observeActiveShift(): Flow<Shift?> =
        dao.getAll().map { it.firstOrNull { s -> s.status == "ACTIVE" }?.let { e ->
            Shift(
                e.id, e.userId, null, null,
                java.time.LocalDateTime.parse(e.startTime),
                e.endTime?.let { java.time.LocalDateTime.parse(it) },
                e.hours,
                null,
                ShiftStatus.ACTIVE,
            )
        }}
}
