/*
 * Loads notifications and marks one or all of them read through suspend calls returning Result,
 * with the unread total streamed as a Flow.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.AppNotification
import com.brilavik.app.domain.model.Result
import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    suspend fun getNotifications(): Result<List<AppNotification>>
    suspend fun markRead(id: Int): Result<Unit>
    suspend fun markAllRead(): Result<Unit>
    fun observeUnreadCount(): Flow<Int>
}
