/*
 * Offline shift draft row; id defaults to 1, so saving with the default id through the REPLACE
 * insert overwrites the previous draft. startedAt defaults to construction time in epoch
 * milliseconds, and the start location fields to null.
 */
package com.brilavik.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offline_shift_draft")
data class OfflineShiftDraftEntity(
    @PrimaryKey val id: Int = 1,
    @ColumnInfo(name = "work_type") val workType: String,
    @ColumnInfo(name = "car_number") val carNumber: String?,
    val route: String?,
    @ColumnInfo(name = "started_at") val startedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "is_synced") val isSynced: Boolean = false,
    @ColumnInfo(name = "start_lat") val startLat: Double? = null,
    @ColumnInfo(name = "start_lon") val startLon: Double? = null,
    @ColumnInfo(name = "start_address") val startAddress: String? = null
)
