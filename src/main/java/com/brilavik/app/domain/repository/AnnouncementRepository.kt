/*
 * Suspend calls fetch, create, delete and mark announcements as read through Result, while
 * observeUnreadCount exposes the unread total as a Flow, so callers can collect it instead of
 * calling getUnreadCount repeatedly.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.Announcement
import com.brilavik.app.domain.model.Result
import kotlinx.coroutines.flow.Flow

interface AnnouncementRepository {
    suspend fun getAnnouncements(): Result<List<Announcement>>
    suspend fun createAnnouncement(title: String, text: String, requiresAck: Boolean): Result<Announcement>
    suspend fun deleteAnnouncement(id: Int): Result<Unit>
    suspend fun markAsRead(id: Int): Result<Unit>
    suspend fun getUnreadCount(): Result<Int>
    fun observeUnreadCount(): Flow<Int>
}
