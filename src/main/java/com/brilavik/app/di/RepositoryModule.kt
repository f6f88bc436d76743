/*
 * Tells the singleton Hilt graph which concrete class to supply for each domain repository
 * interface. Each @Binds method maps one implementation class to its interface, so code that
 * injects AuthRepository, for example, receives AuthRepositoryImpl. Every implementation must
 * itself be constructible by the graph for this to build. @Singleton on each binding means one
 * instance of each implementation is shared across the app.
 */
package com.brilavik.app.di

import com.brilavik.app.data.remote.api.AdminRepositoryImpl
import com.brilavik.app.data.remote.api.AnnouncementRepositoryImpl
import com.brilavik.app.data.remote.api.AuthRepositoryImpl
import com.brilavik.app.data.remote.api.ChiefRepositoryImpl
import com.brilavik.app.data.remote.api.CorrectionRepositoryImpl
import com.brilavik.app.data.remote.api.HistoryRepositoryImpl
import com.brilavik.app.data.remote.api.NotificationRepositoryImpl
import com.brilavik.app.data.remote.api.RetroRepositoryImpl
import com.brilavik.app.data.remote.api.ShiftRepositoryImpl
import com.brilavik.app.data.remote.api.StatsRepositoryImpl
import com.brilavik.app.data.remote.api.SupportRepositoryImpl
import com.brilavik.app.data.remote.api.TrustRepositoryImpl
import com.brilavik.app.domain.repository.AdminRepository
import com.brilavik.app.domain.repository.AnnouncementRepository
import com.brilavik.app.domain.repository.AuthRepository
import com.brilavik.app.domain.repository.ChiefRepository
import com.brilavik.app.domain.repository.CorrectionRepository
import com.brilavik.app.domain.repository.HistoryRepository
import com.brilavik.app.domain.repository.NotificationRepository
import com.brilavik.app.domain.repository.RetroShiftRepository
import com.brilavik.app.domain.repository.ShiftRepository
import com.brilavik.app.domain.repository.StatsRepository
import com.brilavik.app.domain.repository.SupportRepository
import com.brilavik.app.domain.repository.TrustRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    /**
     * These abstract methods are never called. Dagger reads the parameter type as what to supply
     * and the return type as the key it is supplied for.
     */
    @Binds @Singleton abstract fun auth(impl: AuthRepositoryImpl): AuthRepository
    @Binds @Singleton abstract fun shift(impl: ShiftRepositoryImpl): ShiftRepository
    @Binds @Singleton abstract fun stats(impl: StatsRepositoryImpl): StatsRepository
    @Binds @Singleton abstract fun trust(impl: TrustRepositoryImpl): TrustRepository
    @Binds @Singleton abstract fun correction(impl: CorrectionRepositoryImpl): CorrectionRepository
    @Binds @Singleton abstract fun notification(impl: NotificationRepositoryImpl): NotificationRepository
    /**
     * The names differ here: RetroRepositoryImpl is bound to RetroShiftRepository, so consumers
     * must inject RetroShiftRepository.
     */
    @Binds @Singleton abstract fun retro(impl: RetroRepositoryImpl): RetroShiftRepository
    @Binds @Singleton abstract fun support(impl: SupportRepositoryImpl): SupportRepository
    @Binds @Singleton abstract fun ann(impl: AnnouncementRepositoryImpl): AnnouncementRepository
    @Binds @Singleton abstract fun admin(impl: AdminRepositoryImpl): AdminRepository
    @Binds @Singleton abstract fun chief(impl: ChiefRepositoryImpl): ChiefRepository
    /**
     * A second binding with the same return type would be a duplicate-binding error when the graph
     * is built, so each interface appears exactly once.
     */
    @Binds @Singleton abstract fun history(impl: HistoryRepositoryImpl): HistoryRepository
}
