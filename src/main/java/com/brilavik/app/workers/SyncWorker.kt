/*
 * Sends queued offline actions through OfflineManager from WorkManager, so they can go out while
 * the app is closed. Hilt supplies OfflineManager, and WorkManager supplies the context and
 * parameters. The companion offers an immediate one-time run and a 15-minute periodic run. Both
 * require a connected network and use separate unique names, so neither replaces the other.
 */
package com.brilavik.app.workers

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.brilavik.app.utils.OfflineManager

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Фоновая синхронизация через WorkManager.
 * Выполняется когда есть сеть, даже если приложение закрыто.
 */
@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted ctx: Context,
    @Assisted params: WorkerParameters,
    private val offlineManager: OfflineManager
) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        Timber.d("SyncWorker: starting sync")
        return try {
            offlineManager.syncPendingActions()
            Timber.d("SyncWorker: sync complete")
            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "SyncWorker: sync failed")
            // runAttemptCount is 0 on the first run, so up to three retries follow before the work
            // is marked failed. That is at most four runs.
            if (runAttemptCount < 3) Result.retry() else Result.failure()
        }
    }

    companion object {
        const val WORK_NAME = "brilavik_sync"

        /** Одноразовая синхронизация прямо сейчас (требует интернет) */
        fun scheduleOnce(ctx: Context) {
            // After a failure, the one-time retries wait from 30 seconds upward, growing
            // exponentially.
            val req = OneTimeWorkRequestBuilder<SyncWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // REPLACE cancels any queued or running one-time sync with this name and enqueues the
            // new request in its place.
            WorkManager.getInstance(ctx).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                req
            )
        }

        /** Периодическая синхронизация каждые 15 минут */
        fun schedulePeriodic(ctx: Context) {
            // Fifteen minutes is the shortest interval WorkManager allows for periodic work.
            val req = PeriodicWorkRequestBuilder<SyncWorker>(15, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            // KEEP leaves an already scheduled periodic sync as it is, so repeated calls do not
            // restart its schedule.
            WorkManager.getInstance(ctx).enqueueUniquePeriodicWork(
                "${WORK_NAME}_periodic",
                ExistingPeriodicWorkPolicy.KEEP,
                req
            )
        }
    }
}
