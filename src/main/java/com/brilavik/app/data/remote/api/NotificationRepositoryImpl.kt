/*
 * Implements the notification repository over the remote API: each method passes an API call and a
 * mapping step to safe and returns its Result. Alongside this, an unread count is kept in memory
 * and exposed as a flow. Fetching notifications recounts it from the list, and marking all read
 * sets it to zero.
 */
package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.AppNotification
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.NotificationRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class NotificationRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi,
) : NotificationRepository {

    /**
     * Starts at 0 and shows 0 until getNotifications or markAllRead assigns it.
     */
    private val _unread = MutableStateFlow(0)

    override suspend fun getNotifications(): Result<List<AppNotification>> = safe(
        call = { api.getNotifications() },
        map = { list ->
            val models = list.map { it.toDomain() }
            _unread.value = models.count { !it.isRead }
            models
        },
    )

    override suspend fun markRead(id: Int): Result<Unit> = safe(
        call = { api.markNotifRead(id) },
        map = { },
    )

    override suspend fun markAllRead(): Result<Unit> = safe(
        call = { api.markAllRead() },
        map = { _unread.value = 0 },
    )

    /**
     * Read-only view, so only this class can change the count.
     */
    override fun observeUnreadCount(): Flow<Int> = _unread.asStateFlow()
}
