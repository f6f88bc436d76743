/*
 * Caches shifts in Room and reads them with the newest start time first, or picks one row whose
 * status is ACTIVE. On insert, a row with a matching primary key is replaced.
 */
package com.brilavik.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ShiftDao {
    /**
     * If several rows are ACTIVE, LIMIT 1 returns any one of them, and activeCount shows how many
     * there are.
     */
    @Query("SELECT * FROM cached_shifts WHERE status = 'ACTIVE' LIMIT 1")
    suspend fun getActive(): CachedShiftEntity?

    @Query("SELECT * FROM cached_shifts ORDER BY start_time DESC")
    fun getAll(): Flow<List<CachedShiftEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(shift: CachedShiftEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(shifts: List<CachedShiftEntity>)

    @Query("SELECT COUNT(*) FROM cached_shifts WHERE status = 'ACTIVE'")
    suspend fun activeCount(): Int

    @Query("DELETE FROM cached_shifts")
    suspend fun clearAll()
}
