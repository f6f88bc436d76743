package com.brilavik.app.data.remote.api

import com.brilavik.app.data.local.AnnouncementDao
import com.brilavik.app.data.local.CachedAnnouncementEntity
import com.brilavik.app.domain.model.Announcement
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.AnnouncementRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

@Singleton
class AnnouncementRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi,
    private val dao: AnnouncementDao,
) : AnnouncementRepository {

    override suspend fun getAnnouncements(): Result<List<Announcement>> {
        return try {
            val resp = api.getAnnouncements()
            // A non-2xx response returns the HTTP code and skips the cache write.
            if (!resp.isSuccessful) return Result.Error(resp.errorBody()?.string() ?: "Error", resp.code())
            // A null body counts as an empty list and still reaches the cache.
            val domain = resp.body()?.map { it.toDomain() } ?: emptyList()
            // Кэш заменяется списком сервера целиком
            dao.replaceAll(domain.map { ann ->
                CachedAnnouncementEntity(
                    id = ann.id,
                    title = ann.title,
                    text = ann.text,
                    requiresAck = ann.requiresAck,
                    isRead = ann.isRead,
                    createdAt = ann.createdAt.toString(),
                )
            })
            Result.Success(domain)
        } catch (e: Exception) {
            // Any exception here, including a failed cache insert after a good fetch, becomes an
            // error result.
            Timber.e(e)
            Result.Error(e.message ?: "Network error")
        }
    }

    override suspend fun getUnreadCount(): Result<Int> =
        safe({ api.getUnreadCount() }) { list -> list.count { !it.isRead } }

    override suspend fun markAsRead(id: Int): Result<Unit> {
        val result = safe({ api.markRead(id) }) { }
        // The local read flag changes only after the server confirms, so the cached unread count
        // never drops for a failed request.
        if (result is Result.Success) dao.markRead(id)
        return result
    }

    override suspend fun createAnnouncement(title: String, text: String, requiresAck: Boolean): Result<Announcement> =
        safe({ api.createAnn(CreateAnnDto(title, text, requiresAck)) }) { it.toDomain() }

    override suspend fun deleteAnnouncement(id: Int): Result<Unit> =
        safe({ api.deleteAnn(id) }) { }

    /**
     * This reads the local cache, so it can differ from getUnreadCount until getAnnouncements
     * refreshes it.
     */
    override fun observeUnreadCount(): Flow<Int> = dao.unreadCount()
}
