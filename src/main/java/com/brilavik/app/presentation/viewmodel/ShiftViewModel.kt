/*
 * Drives the shift screen: it starts and ends work shifts, changes routes, marks days off and
 * uploads photos through ShiftRepository, and exposes the result as one immutable ShiftUiState in
 * a StateFlow. Every action runs in viewModelScope and changes state only through update with
 * copy, so concurrent coroutines each replace whole snapshots without losing one another's fields.
 * When OfflineManager reports no network, or when a start or a plain end fails with a network-like
 * error message, the action is queued through OfflineManager and a locally built active shift with
 * id -1 is shown. When the network comes back, a sync is triggered and the active and recent
 * shifts are reloaded. Error and success messages persist until clearMessages or a later action
 * replaces them.
 */
package com.brilavik.app.presentation.viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brilavik.app.domain.model.ChangeRouteRequest
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.ShiftStatus
import com.brilavik.app.domain.model.StartShiftRequest
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.domain.repository.HistoryRepository
import com.brilavik.app.domain.repository.ShiftRepository
import com.brilavik.app.utils.OfflineManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Clock
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies both repositories and OfflineManager; apart from _state the class keeps no mutable
 * fields, so all screen data lives in ShiftUiState.
 */
@HiltViewModel
class ShiftViewModel @Inject constructor(
    private val shiftRepo: ShiftRepository,
    private val historyRepo: HistoryRepository,
    private val offlineManager: OfflineManager
) : ViewModel() {

    /**
     * Only this class writes the state; outside readers get the read-only uiState view of the same
     * flow.
     */
    private val _state = MutableStateFlow(ShiftUiState())
    val uiState: StateFlow<ShiftUiState> = _state.asStateFlow()

    /**
     * Each call launches its own coroutine and returns at once, so these loads run concurrently
     * and finish in any order; update keeps each merge atomic.
     */
    init {
        loadActiveShift()
        loadRecentShifts()
        loadHistory()
        observeOfflineState()
    }

    /**
     * Collecting a flow suspends its coroutine for as long as the flow keeps emitting, so the
     * connectivity and pending-count collectors need separate launches, otherwise the second would
     * wait for the first flow to end.
     */
    private fun observeOfflineState() {
        viewModelScope.launch {
            offlineManager.isOnline.collect { isOnline ->
                _state.update { it.copy(isOffline = !isOnline) }
                // Runs on every emission of true, so if the flow reports online right at startup,
                // the active and recent shifts are loaded twice: once from init and once here.
                if (isOnline) {
                    offlineManager.triggerSync()
                    // Перезагружаем данные при восстановлении сети
                    loadActiveShift()
                    loadRecentShifts()
                }
            }
        }
        viewModelScope.launch {
            // Mirrors the number of queued offline actions into state so the screen can show how
            // many still await sync.
            offlineManager.pendingCount.collect { count ->
                _state.update { it.copy(pendingActionsCount = count) }
            }
        }
    }

    /**
     * Public so the screen can refresh it. Any non-success result, Error or Loading, falls through
     * to the offline draft check.
     */
    fun loadActiveShift() {
        viewModelScope.launch {
            // Сначала пробуем загрузить с сервера
            val result = shiftRepo.getActiveShift()
            if (result is Result.Success) {
                _state.update { it.copy(activeShift = result.data) }
            } else {
                // Если не удалось (офлайн), проверяем offline-черновик
                val draft = offlineManager.getOfflineDraft()
                // With no draft, or with a draft already synced, state is left untouched, so
                // whatever activeShift was shown before stays visible.
                if (draft != null && !draft.isSynced) {
                    // Показываем оффлайн-смену как активную
                    _state.update {
                        // This placeholder is built the same way as in saveOfflineShift: id -1, no
                        // photos. startTime is the moment of this reload, not the moment
                        // the draft was saved.
                        it.copy(
                            activeShift = Shift(
                                id = -1,
                                userId = 0,
                                startTime = LocalDateTime.now(Clock.systemUTC()),
                                endTime = null,
                                hours = null,
                                status = ShiftStatus.ACTIVE,
                                photos = emptyList()
                            )
                        )
                    }
                }
            }
        }
    }

    fun loadRecentShifts() {
        viewModelScope.launch {
            // Asks for 20 shifts; on failure recentShifts keeps its previous value and no error is
            // shown.
            val result = shiftRepo.getMyShifts(limit = 20)
            if (result is Result.Success) {
                _state.update { it.copy(recentShifts = result.data) }
            }
        }
    }

    /**
     * Both lookups run one after the other in a single coroutine, so route history is requested
     * only after the car request returns. Each keeps just the value field of every entry, and a
     * failed lookup leaves its list as it was.
     */
    private fun loadHistory() {
        viewModelScope.launch {
            historyRepo.getUserHistory("car").let { result ->
                if (result is Result.Success) {
                    _state.update { it.copy(carHistory = result.data.map { h -> h.value }) }
                }
            }
            historyRepo.getUserHistory("route").let { result ->
                if (result is Result.Success) {
                    _state.update { it.copy(routeHistory = result.data.map { h -> h.value }) }
                }
            }
        }
    }

    /**
     * Picks the online or offline path from isNetworkAvailable at call time. Location and photo
     * are optional; the photo is uploaded only after the server has accepted the start.
     */
    fun startShift(
        workType: WorkType,
        carNumber: String?,
        route: String?,
        lat: Double? = null,
        lon: Double? = null,
        photoBytes: ByteArray? = null
    ) {
        viewModelScope.launch {
            // Clearing error here keeps a stale message from an earlier action from showing beside
            // the new attempt.
            _state.update { it.copy(isStarting = true, error = null) }
            
            // Проверяем статус сети
            val isOnline = offlineManager.isNetworkAvailable()
            
            if (isOnline) {
                // ===== ОНЛАЙН РЕЖИМ =====
                val result = shiftRepo.startShift(
                    StartShiftRequest(workType, carNumber, route, lat, lon)
                )
                when (result) {
                    is Result.Success -> {
                        // isStarting drops to false before any photo upload, so the shift already
                        // appears started while isUploadingPhoto tracks the upload.
                        _state.update {
                            it.copy(
                                activeShift = result.data,
                                isStarting = false,
                                success = "Смена начата! Удачной работы \uD83D\uDCAA"
                            )
                        }
                        
                        // Загрузка фото с retry при инициации смены
                        if (photoBytes != null) {
                            _state.update { it.copy(isUploadingPhoto = true) }
                            val maxAttempts = 3
                            var photoUploaded = false
                            // Up to three tries, each with a fresh timestamped file name. After
                            // every failed try the loop waits 1000 ms times the attempt number,
                            // including after the last, so three failures cost 1 + 2 + 3 = 6
                            // seconds of waiting. An exception counts as a failed try and is
                            // discarded.
                            for (attempt in 1..maxAttempts) {
                                try {
                                    if (shiftRepo.uploadPhoto(photoBytes, "start_${System.currentTimeMillis()}.jpg") is Result.Success) {
                                        photoUploaded = true
                                        break
                                    }
                                } catch (_: Exception) {}
                                delay(1000L * attempt)
                            }
                            // Replaces the start message with one telling whether the photo made
                            // it; the shift stays started either way.
                            _state.update {
                                it.copy(
                                    isUploadingPhoto = false,
                                    success = if (photoUploaded)
                                        "Смена начата! Фото загружено \u2705"
                                    else
                                        "Смена начата! \u26A0\uFE0F Фото не загрузилось"
                                )
                            }
                        }
                        
                        // Launches its own coroutine, so the list refresh does not hold up this
                        // one.
                        loadRecentShifts()
                    }
                    is Result.Error -> {
                        // Если сетевая ошибка, переключаемся на офлайн режим
                        if (result.message?.contains("Network") == true ||
                            result.message?.contains("timeout") == true ||
                            result.message?.contains("Unable to resolve") == true) {
                            // An error counts as a network failure only when its message contains
                            // one of three substrings, matched case-sensitively: "Network is
                            // unreachable" matches, "network down" does not, and a null message
                            // goes to the error branch.
                            saveOfflineShift(workType, carNumber, route, lat, lon, photoBytes)
                        } else {
                            // Any other error is shown as-is; the start is neither applied nor
                            // queued.
                            _state.update {
                                it.copy(
                                    isStarting = false,
                                    error = result.message
                                )
                            }
                        }
                    }
                    is Result.Loading -> {}
                }
            } else {
                // ===== ОФЛАЙН РЕЖИМ =====
                saveOfflineShift(workType, carNumber, route, lat, lon, photoBytes)
            }
        }
    }
    
    /**
     * Shared by both offline paths of startShift. It queues the start in OfflineManager, then
     * shows a local shift with id -1, user 0, no photos and a start time taken now in UTC, the
     * same record loadActiveShift builds while a draft is unsynced. It runs in the caller's
     * coroutine, so the state changes only after saveOfflineShiftStart returns.
     */
    private suspend fun saveOfflineShift(
        workType: WorkType,
        carNumber: String?,
        route: String?,
        lat: Double?,
        lon: Double?,
        photoBytes: ByteArray?
    ) {
        // Сохраняем локально
        offlineManager.saveOfflineShiftStart(workType, carNumber, route, lat, lon, photo = photoBytes)
        
        // Отображаем как "активную" для пользователя
        _state.update {
            // isStarting is cleared here because callers reach this function instead of their own
            // state update.
            it.copy(
                isStarting = false,
                activeShift = Shift(
                    id = -1,
                    userId = 0,
                    startTime = LocalDateTime.now(Clock.systemUTC()),
                    endTime = null,
                    hours = null,
                    status = ShiftStatus.ACTIVE,
                    photos = emptyList()
                ),
                success = "Смена начата (офлайн). Синхронизируется при появлении интернета \uD83D\uDCF6"
            )
        }
    }

    /**
     * Ends the shift without coordinates or photo. Like startShift, it falls back to
     * saveOfflineShiftEnd both when offline and when the server error looks network-related, and
     * in both cases activeShift becomes null.
     */
    fun endShift() {
        viewModelScope.launch {
            _state.update { it.copy(isEnding = true, error = null) }
            
            val isOnline = offlineManager.isNetworkAvailable()
            
            if (isOnline) {
                // Passing null, null sends no latitude or longitude.
                val result = shiftRepo.endShift(null, null)
                when (result) {
                    is Result.Success -> {
                        // Hours are formatted to one decimal in the default locale: 8.46 becomes
                        // 8.5, and null hours show as 0.0.
                        _state.update {
                            it.copy(
                                activeShift = null,
                                isEnding = false,
                                success = "Смена завершена! ${String.format("%.1f", result.data.hours ?: 0.0)} ч \uD83C\uDF89"
                            )
                        }
                        loadRecentShifts()
                    }
                    is Result.Error -> {
                        // Same three-substring test as in startShift; both places must be kept in
                        // step if the repository's error texts change.
                        if (result.message?.contains("Network") == true ||
                            result.message?.contains("timeout") == true ||
                            result.message?.contains("Unable to resolve") == true) {
                            // Сохраняем офлайн
                            offlineManager.saveOfflineShiftEnd()
                            // activeShift is cleared even though the server has not yet been told,
                            // so the screen stops showing a running shift.
                            _state.update {
                                it.copy(
                                    isEnding = false,
                                    activeShift = null,
                                    success = "Смена завершена (офлайн). Синхронизируется при появлении интернета \uD83D\uDCF6"
                                )
                            }
                        } else {
                            _state.update {
                                it.copy(isEnding = false, error = result.message)
                            }
                        }
                    }
                    is Result.Loading -> {}
                }
            } else {
                // Офлайн режим
                offlineManager.saveOfflineShiftEnd()
                _state.update {
                    it.copy(
                        isEnding = false,
                        activeShift = null,
                        success = "Смена завершена (офлайн). Синхронизируется при появлении интернета \uD83D\uDCF6"
                    )
                }
            }
        }
    }

    /**
     * Uploads the photo first, then ends the shift with the optional location. Unlike endShift, an
     * online server error here only sets error; nothing is queued offline.
     */
    fun endShiftWithPhoto(photoBytes: ByteArray, location: Location? = null) {
        viewModelScope.launch {
            _state.update { it.copy(isEnding = true, error = null) }
            
            val isOnline = offlineManager.isNetworkAvailable()
            
            if (isOnline) {
                // Онлайн: загрузка фото с retry
                var photoUploadSuccess = false
                // An empty array skips the upload entirely and goes straight to ending the shift.
                if (photoBytes.isNotEmpty()) {
                    _state.update { it.copy(isUploadingPhoto = true) }
                    val maxAttempts = 3
                    // Same schedule as in startShift: waits of 1, 2 and 3 seconds follow failed
                    // attempts, and an exception, mapped to null, counts as a failure.
                    for (attempt in 1..maxAttempts) {
                        val result = try {
                            shiftRepo.uploadPhoto(photoBytes, "end_${System.currentTimeMillis()}.jpg")
                        } catch (e: Exception) { null }
                        if (result is Result.Success) {
                            photoUploadSuccess = true
                            break
                        }
                        delay(1000L * attempt)
                    }
                    _state.update { it.copy(isUploadingPhoto = false) }
                    if (!photoUploadSuccess) {
                        // The one-second pause keeps this warning visible before the end result
                        // replaces success; if endShift then errors, the warning stays alongside
                        // error.
                        _state.update {
                            it.copy(success = "⚠️ Фото не загрузилось, но смена будет завершена")
                        }
                        delay(1000)
                    }
                }
                
                // Сохраняем координаты если есть
                val lat = location?.latitude
                val lng = location?.longitude
                
                // Both coordinates are null when no location was given.
                val result = shiftRepo.endShift(lat, lng)
                when (result) {
                    is Result.Success -> {
                        _state.update {
                            it.copy(
                                activeShift = null,
                                isEnding = false,
                                success = "Смена завершена! ${String.format("%.1f", result.data.hours ?: 0.0)} ч 🎉"
                            )
                        }
                        loadRecentShifts()
                    }
                    is Result.Error -> {
                        // activeShift is left as it was, so the shift still shows as running.
                        _state.update { it.copy(isEnding = false, error = result.message) }
                    }
                    is Result.Loading -> {}
                }
            } else {
                // Офлайн - сохраняем завершение смены
                val lat = location?.latitude
                val lng = location?.longitude
                // Coordinates and photo bytes are queued together with the end, even when the
                // array is empty.
                offlineManager.saveOfflineShiftEnd(lat, lng, photo = photoBytes)
                
                _state.update {
                    it.copy(
                        isEnding = false,
                        activeShift = null,
                        success = "Смена завершена (офлайн). Данные отправятся при появлении интернета \uD83D\uDCF6"
                    )
                }
            }
        }
    }

    /**
     * This always goes to the server. There is no offline path, so a failure only sets
     * error.
     */
    fun changeRoute(workType: WorkType, carNumber: String?, route: String?, reason: String) {
        viewModelScope.launch {
            // Uses isLoading rather than isStarting or isEnding; error is not cleared first, so an
            // earlier message stays until replaced.
            _state.update { it.copy(isLoading = true) }
            val result = shiftRepo.changeRoute(
                ChangeRouteRequest(workType, carNumber, route, reason)
            )
            when (result) {
                is Result.Success -> _state.update {
                    // The shift returned by the server replaces activeShift.
                    it.copy(isLoading = false, activeShift = result.data, success = "Маршрут изменён")
                }
                is Result.Error -> _state.update {
                    it.copy(isLoading = false, error = result.message)
                }
                is Result.Loading -> {}
            }
        }
    }

    /**
     * Sets no progress flag, so nothing shows the request as running.
     */
    fun markDayOff() {
        viewModelScope.launch {
            val result = shiftRepo.markDayOff()
            when (result) {
                is Result.Success -> _state.update {
                    it.copy(success = "Выходной отмечен \uD83C\uDFD6")
                }
                is Result.Error -> _state.update {
                    // A fixed error text is shown here; result.message is not used.
                    it.copy(error = "Ошибка")
                }
                is Result.Loading -> {}
            }
        }
    }

    /**
     * A single attempt, unlike the retry loops in startShift and endShiftWithPhoto, and error is
     * not cleared first.
     */
    fun uploadPhoto(bytes: ByteArray) {
        viewModelScope.launch {
            _state.update { it.copy(isUploadingPhoto = true) }
            val result = shiftRepo.uploadPhoto(bytes, "photo_${System.currentTimeMillis()}.jpg")
            when (result) {
                is Result.Success -> _state.update {
                    it.copy(success = "Фото загружено \u2705", isUploadingPhoto = false)
                }
                is Result.Error -> _state.update {
                    it.copy(error = result.message, isUploadingPhoto = false)
                }
                is Result.Loading -> {}
            }
        }
    }
    
    /**
     * Runs synchronously; the message reports only that a sync was requested, not its outcome.
     */
    fun syncNow() {
        offlineManager.triggerSync()
        _state.update {
            it.copy(success = "Синхронизация запущена...")
        }
    }

    /**
     * Clears both messages at once; the offline flag, pending count and shift data are untouched.
     */
    fun clearMessages() {
        _state.update { it.copy(error = null, success = null) }
    }
}
