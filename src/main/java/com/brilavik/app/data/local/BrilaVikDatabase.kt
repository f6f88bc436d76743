/*
 * Room database holding the five entity tables listed in the annotation; Room generates the
 * implementations of the abstract DAO getters.
 */
package com.brilavik.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Altering any listed entity requires raising version with a migration.
 */
@Database(
    entities = [
        PendingActionEntity::class,
        OfflineShiftDraftEntity::class,
        CachedShiftEntity::class,
        CachedAnnouncementEntity::class,
        OfflineDayMarkEntity::class,
    ],
    version = 1,
    exportSchema = false
)
abstract class BrilaVikDatabase : RoomDatabase() {
    abstract fun pendingActionDao(): PendingActionDao
    abstract fun offlineShiftDao(): OfflineShiftDao
    abstract fun shiftDao(): ShiftDao
    abstract fun announcementDao(): AnnouncementDao
    abstract fun offlineDayMarkDao(): OfflineDayMarkDao
}
