/*
 * Builds one Room database for the whole app lifetime and hands out its DAOs. The DAO providers
 * are unscoped, so each injection calls the DAO getter again, but every call goes through the same
 * singleton BrilaVikDatabase.
 */
package com.brilavik.app.di

import android.content.Context
import androidx.room.Room
import com.brilavik.app.data.local.AnnouncementDao
import com.brilavik.app.data.local.BrilaVikDatabase
import com.brilavik.app.data.local.OfflineDayMarkDao
import com.brilavik.app.data.local.OfflineShiftDao
import com.brilavik.app.data.local.PendingActionDao
import com.brilavik.app.data.local.ShiftDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun db(@ApplicationContext ctx: Context): BrilaVikDatabase =
        Room.databaseBuilder(ctx, BrilaVikDatabase::class.java, "brilavik.db")
            .fallbackToDestructiveMigration().build()

    @Provides fun shiftDao(db: BrilaVikDatabase): ShiftDao = db.shiftDao()
    @Provides fun pendingDao(db: BrilaVikDatabase): PendingActionDao = db.pendingActionDao()
    @Provides fun annDao(db: BrilaVikDatabase): AnnouncementDao = db.announcementDao()
    @Provides fun offlineShiftDao(db: BrilaVikDatabase): OfflineShiftDao = db.offlineShiftDao()
    @Provides fun offlineDayMarkDao(db: BrilaVikDatabase): OfflineDayMarkDao = db.offlineDayMarkDao()
}
