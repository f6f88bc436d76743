package com.brilavik.app.services

import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint

/**
 * Сервис отслеживания смены. Точка входа Hilt: компонент ServiceC инжектит его в onCreate.
 */
@AndroidEntryPoint
class ShiftTrackingService : Hilt_ShiftTrackingService() {
    override fun onBind(intent: Intent?): IBinder? = null
}
