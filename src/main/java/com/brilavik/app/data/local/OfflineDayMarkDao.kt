/*
 * Queue of day marks stored while offline: insert adds one, getPending returns unsynced marks
 * oldest first, markSynced flags one by id, and clearSynced removes the flagged ones.
 */
package com.brilavik.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface OfflineDayMarkDao {
    @Insert
    suspend fun insert(mark: OfflineDayMarkEntity): Long

    @Query("SELECT * FROM offline_day_marks WHERE is_synced = 0 ORDER BY created_at ASC")
    suspend fun getPending(): List<OfflineDayMarkEntity>

    @Query("UPDATE offline_day_marks SET is_synced = 1 WHERE id = :id")
    suspend fun markSynced(id: Long)

    @Query("DELETE FROM offline_day_marks WHERE is_synced = 1")
    suspend fun clearSynced()
}
