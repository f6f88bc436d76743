/*
 * Stores the offline shift draft: saveDraft replaces any row with the same id, getDraft returns a
 * row only while it is unsynced, markSynced flags it, and clearDraft deletes every row.
 */
package com.brilavik.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OfflineShiftDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveDraft(draft: OfflineShiftDraftEntity)

    @Query("SELECT * FROM offline_shift_draft WHERE is_synced = 0 LIMIT 1")
    suspend fun getDraft(): OfflineShiftDraftEntity?

    @Query("DELETE FROM offline_shift_draft")
    suspend fun clearDraft()

    @Query("UPDATE offline_shift_draft SET is_synced = 1 WHERE is_synced = 0")
    suspend fun markSynced()
}
