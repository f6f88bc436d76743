/*
 * Keeps shift starts, shift ends and day marks while the device is offline, and sends them to the
 * server when a network appears. Shift actions become hand-built JSON rows in the pending-action
 * table, and any photo is written to a file whose path the row carries. Day marks go to their own
 * table. A network callback updates isOnline and launches a sync. The sync holds a mutex, sends
 * day marks first, then goes through pending actions in the order the DAO returns them, deleting
 * each one that succeeds and counting a retry otherwise.
 */
package com.brilavik.app.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.brilavik.app.data.local.OfflineDayMarkDao
import com.brilavik.app.data.local.OfflineDayMarkEntity
import com.brilavik.app.data.local.OfflineShiftDao
import com.brilavik.app.data.local.OfflineShiftDraftEntity
import com.brilavik.app.data.local.PendingActionDao
import com.brilavik.app.data.local.PendingActionEntity
import com.brilavik.app.data.remote.api.BrilaVikApi
import com.brilavik.app.data.remote.api.CreateDayMarkDto
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.domain.repository.ShiftRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

@Singleton
class OfflineManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val pendingDao: PendingActionDao,
    private val offlineShiftDao: OfflineShiftDao,
    private val offlineDayMarkDao: OfflineDayMarkDao,
    private val shiftRepo: ShiftRepository,
    private val api: BrilaVikApi,
) {
    /**
     * SupervisorJob keeps a failed launch from cancelling the scope, so later syncs can still
     * start; IO suits the DAO, network and file work done here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Payloads are read back as an untyped Map, where Moshi gives every JSON number as a Double,
     * which is why coordinates are cast with `as? Double`.
     */
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    // One sync at a time, so two triggers never send the same queued action twice.
    private val syncLock = Mutex()

    /**
     * Seeded with a synchronous check so the flow has a value before any callback arrives.
     */
    private val _isOnline = MutableStateFlow(isNetworkAvailable())
    val isOnline = _isOnline.asStateFlow()

    private val _pendingCount = MutableStateFlow(0)
    val pendingCount = _pendingCount.asStateFlow()

    init {
        observeNetwork()
        observePendingCount()
    }

    /**
     * Both INTERNET and VALIDATED are required; no active network or no capabilities gives false.
     */
    fun isNetworkAvailable(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork ?: return false
        val cap = cm.getNetworkCapabilities(net) ?: return false
        return cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
               cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    private fun observeNetwork() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // The request asks only for INTERNET, not VALIDATED, so the callback can report online for
        // a network that isNetworkAvailable would reject.
        cm.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
            // Networks that are up now; the app is offline only when the last one goes.
            private val available = mutableSetOf<Network>()
            override fun onAvailable(network: Network) {
                Timber.d("Network available — syncing pending actions")
                available += network
                _isOnline.value = true
                // Every newly available network launches a sync; the mutex runs them one after
                // another, and a later run finds only the rows the earlier one left.
                scope.launch { syncPendingActions() }
            }
            override fun onLost(network: Network) {
                Timber.d("Network lost")
                available -= network
                // Example: with Wi-Fi and cellular both up, losing Wi-Fi leaves cellular in the
                // set, so isOnline stays true.
                _isOnline.value = available.isNotEmpty()
            }
        })
    }

    private fun observePendingCount() {
        scope.launch {
            // Follows the pending-action table only, so queued day marks are never counted here.
            pendingDao.count().collect { _pendingCount.value = it }
        }
    }

    // Escapes a value so it can be embedded in a hand-built JSON string literal
    private fun jsonEscape(value: String): String =
        value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")

    // ── Start/end shift offline ────────────────────────────────
    suspend fun saveOfflineShiftStart(
        workType: WorkType, carNumber: String?, route: String?,
        lat: Double? = null,
        lon: Double? = null,
        address: String? = null,
        photo: ByteArray? = null
    ) {
        // The draft is saved before the queue row so getOfflineDraft can show the shift as active
        // at once.
        offlineShiftDao.saveDraft(OfflineShiftDraftEntity(
            workType = workType.name,
            carNumber = carNumber,
            route = route,
            startLat = lat,
            startLon = lon,
            startAddress = address
        ))
        // Example: CAR with car number A1 and lat 55.7 gives
        // {"work_type":"CAR","car_number":"A1","start_lat":55.7}. The enum name goes in unescaped,
        // and numbers use Kotlin's toString.
        val payload = buildString {
            append("{")
            append("\"work_type\":\"${workType.name}\"")
            if (carNumber != null) append(",\"car_number\":\"${jsonEscape(carNumber)}\"")
            if (route != null) append(",\"route\":\"${jsonEscape(route)}\"")
            if (lat != null) append(",\"start_lat\":$lat")
            if (lon != null) append(",\"start_lon\":$lon")
            if (address != null) append(",\"start_address\":\"${jsonEscape(address)}\"")
            keepPhoto(photo, "start")?.let { append(",\"photo\":\"${jsonEscape(it)}\"") }
            append("}")
        }
        pendingDao.insert(PendingActionEntity(
            actionType = "START_SHIFT",
            payload = payload
        ))
        Timber.d("Offline shift start saved")
    }

    suspend fun saveOfflineShiftEnd(
        lat: Double? = null,
        lon: Double? = null,
        address: String? = null,
        photo: ByteArray? = null
    ) {
        // Each comma depends on which earlier fields were written, because the object may start
        // with any of them. Example: only an address and a photo give
        // {"end_address":"x","photo":"…"}, and no arguments give {}.
        val payload = buildString {
            append("{")
            if (lat != null) append("\"end_lat\":$lat")
            if (lon != null) { if (lat != null) append(","); append("\"end_lon\":$lon") }
            if (address != null) { if (lat != null || lon != null) append(","); append("\"end_address\":\"${jsonEscape(address)}\"") }
            // A length above 1 means something already follows the opening brace.
            keepPhoto(photo, "end")?.let { if (length > 1) append(","); append("\"photo\":\"${jsonEscape(it)}\"") }
            append("}")
        }
        pendingDao.insert(PendingActionEntity(
            actionType = "END_SHIFT",
            payload = payload
        ))
        // Cleared after the end is queued, so an offline start and end leave no draft while both
        // rows wait.
        offlineShiftDao.clearDraft()
        Timber.d("Offline shift end saved")
    }

    // ── Day mark offline ───────────────────────────────────────
    suspend fun saveOfflineDayMark(
        userId: Int,
        date: String,
        dateTo: String?,
        type: String,
        comment: String?
    ) {
        // These rows are sent by syncPendingActions before the shift queue, with no retry count.
        offlineDayMarkDao.insert(OfflineDayMarkEntity(
            userId = userId,
            date = date,
            dateTo = dateTo,
            type = type,
            comment = comment
        ))
        Timber.d("Offline day mark saved: $type $date")
    }

    suspend fun getOfflineDraft(): OfflineShiftDraftEntity? = offlineShiftDao.getDraft()

    // The photo waits in a file until its action is sent; the queue keeps only the path.
    private fun keepPhoto(bytes: ByteArray?, prefix: String): String? = bytes?.takeIf { it.isNotEmpty() }?.let {
        // Null or empty bytes give null, so no photo key is written. The file name is the prefix
        // plus the current milliseconds, in the app's private files directory.
        File(context.filesDir, "${prefix}_${System.currentTimeMillis()}.jpg").apply { writeBytes(it) }.path
    }

    // Uploads a kept photo to the active shift; the file goes once the server has it.
    private suspend fun uploadKeptPhoto(path: Any?) {
        // The path comes from the parsed Map as Any?; a non-string value or a missing file returns
        // without an upload.
        val file = (path as? String)?.let(::File)?.takeIf { it.exists() } ?: return
        // The file is deleted only on success, so a failed upload leaves it on disk.
        if (shiftRepo.uploadPhoto(file.readBytes(), file.name) is Result.Success) file.delete()
    }

    // ── Sync pending actions ───────────────────────────────────
    suspend fun syncPendingActions() = syncLock.withLock {
        // A mark is flagged synced only on a successful HTTP response. A failure is logged and the
        // mark is tried again on the next sync, and clearSynced then removes the flagged rows.
        val marks = offlineDayMarkDao.getPending()
        marks.forEach { mark ->
            try {
                val dto = CreateDayMarkDto(mark.userId, mark.date, mark.dateTo, mark.type, mark.comment)
                if (api.upsertDayMark(dto).isSuccessful) offlineDayMarkDao.markSynced(mark.id)
            } catch (e: Exception) {
                Timber.e(e, "Sync day mark failed")
            }
        }
        offlineDayMarkDao.clearSynced()

        val pending = pendingDao.getAllPendingOnce()
        if (pending.isEmpty()) return@withLock

        Timber.d("Syncing ${pending.size} pending actions")
        pending.forEach { action ->
            try {
                // Unknown action types count as synced, so they are deleted rather than retried
                // forever.
                val synced = when (action.actionType) {
                    "START_SHIFT" -> syncStartShift(action)
                    "END_SHIFT"   -> syncEndShift(action)
                    "MARK_DAY_OFF"-> syncMarkDayOff(action)
                    else          -> true
                }
                if (synced) {
                    // The start is on the server now, so the offline draft no longer stands for an active shift.
                    if (action.actionType == "START_SHIFT") offlineShiftDao.markSynced()
                    pendingDao.delete(action)
                    Timber.d("Synced: ${action.actionType}")
                } else {
                    // A false result and a thrown exception both bump the retry count;
                    // deleteFailedActions after the loop removes whatever rows the DAO treats as
                    // failed.
                    pendingDao.incrementRetry(action.id, "Sync failed")
                }
            } catch (e: Exception) {
                Timber.e(e, "Sync error for ${action.actionType}")
                pendingDao.incrementRetry(action.id, e.message)
            }
        }
        pendingDao.deleteFailedActions()
    }

    private suspend fun syncStartShift(action: PendingActionEntity): Boolean {
        return try {
            // Check if server already has active shift
            val currentResult = shiftRepo.getActiveShift()
            // An active shift on the server counts as success, so the row is deleted without
            // uploading its photo. An error from getActiveShift falls through to a start attempt.
            if (currentResult is Result.Success && currentResult.data != null) {
                Timber.d("Active shift already exists on server, skipping sync")
                return true
            }

            val fields = moshi.adapter(Map::class.java).fromJson(action.payload)
                ?: return false
            // Any value other than "CAR", including a missing key, becomes PARK.
            val workType = if (fields["work_type"] == "CAR") WorkType.CAR else WorkType.PARK

            val req = com.brilavik.app.domain.model.StartShiftRequest(
                workType, fields["car_number"] as? String, fields["route"] as? String,
                fields["start_lat"] as? Double, fields["start_lon"] as? Double
            )
            val result = shiftRepo.startShift(req)
            // The photo is sent only after the start succeeds, and its upload result does not
            // change the return value.
            if (result is Result.Success) uploadKeptPhoto(fields["photo"])
            result is Result.Success
        } catch (e: Exception) {
            Timber.e(e, "syncStartShift failed")
            false
        }
    }

    private suspend fun syncEndShift(action: PendingActionEntity): Boolean {
        // An exception here is not caught locally; syncPendingActions catches it and bumps the
        // retry count.
        val fields = moshi.adapter(Map::class.java).fromJson(action.payload) ?: return false
        // As online, the photo goes before the end and its failure does not stop the end.
        uploadKeptPhoto(fields["photo"])
        val result = shiftRepo.endShift(fields["end_lat"] as? Double, fields["end_lon"] as? Double)
        return result is Result.Success
    }

    private suspend fun syncMarkDayOff(action: PendingActionEntity): Boolean {
        // The payload is not read; the call takes no arguments.
        val result = shiftRepo.markDayOff()
        return result is Result.Success
    }

    fun triggerSync() {
        // This uses the stricter validated check, unlike the callback, and does nothing when it
        // fails.
        if (isNetworkAvailable()) {
            scope.launch { syncPendingActions() }
        }
    }
}
