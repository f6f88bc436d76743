/*
 * Row of the cached_shifts table, keyed by shift id with times stored as strings; endTime and
 * hours may be null, the two user fields default to null, and cachedAt defaults to construction
 * time.
 */
package com.brilavik.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_shifts")
data class CachedShiftEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "user_id") val userId: Int,
    @ColumnInfo(name = "start_time") val startTime: String,
    @ColumnInfo(name = "end_time") val endTime: String?,
    val hours: Double?,
    val status: String,
    @ColumnInfo(name = "user_full_name") val userFullName: String? = null,
    @ColumnInfo(name = "user_park") val userPark: String? = null,
    @ColumnInfo(name = "cached_at") val cachedAt: Long = System.currentTimeMillis()
)
