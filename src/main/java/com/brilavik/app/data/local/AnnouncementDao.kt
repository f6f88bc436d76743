/*
 * Room access to cached announcements: getAll and unreadCount are Flows that re-emit on every
 * table change, and the suspend writes change the table.
 */
package com.brilavik.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface AnnouncementDao {
    /**
     * Unread rows come first because false is stored as 0, then newest first by created_at
     * compared as text.
     */
    @Query("SELECT * FROM cached_announcements ORDER BY is_read ASC, created_at DESC")
    fun getAll(): Flow<List<CachedAnnouncementEntity>>

    @Query("SELECT COUNT(*) FROM cached_announcements WHERE is_read = 0")
    fun unreadCount(): Flow<Int>

    /**
     * REPLACE overwrites a row with the same id, including its is_read value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<CachedAnnouncementEntity>)

    @Query("UPDATE cached_announcements SET is_read = 1 WHERE id = :id")
    suspend fun markRead(id: Int)

    @Query("DELETE FROM cached_announcements")
    suspend fun clearAll()

    /** Кэш становится равен списку сервера: удалённые на сервере строки уходят. */
    @Transaction
    suspend fun replaceAll(list: List<CachedAnnouncementEntity>) { clearAll(); insertAll(list) }
}
