package com.brilavik.app

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.brilavik.app.workers.SyncWorker
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class BrilaVikApp : Hilt_BrilaVikApp(), Configuration.Provider {
    // Hilt sets this field in super.onCreate(); WorkManager builds workers through it.
    @Inject lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        SyncWorker.schedulePeriodic(this)
    }
}
