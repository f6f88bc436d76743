/*
 * Supplies OfflineManager instances to Dagger from six providers: the context, three local DAOs
 * for pending actions, offline shifts and offline day marks, the shift repository and the API
 * client. The constructor and create only store the providers, and nothing is resolved until get
 * fetches each dependency and hands it to newInstance, so the OfflineManager constructor is the
 * one place where the six meet.
 */
package com.brilavik.app.utils;

import android.content.Context;

import com.brilavik.app.data.local.OfflineDayMarkDao;
import com.brilavik.app.data.local.OfflineShiftDao;
import com.brilavik.app.data.local.PendingActionDao;
import com.brilavik.app.data.remote.api.BrilaVikApi;
import com.brilavik.app.domain.repository.ShiftRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineManager_Factory implements Factory<OfflineManager> {
  /**
   * Providers are kept instead of instances so that each dependency is resolved only when get
   * runs, and each follows whatever scope its own binding has.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PendingActionDao> pendingDaoProvider;

  private final Provider<OfflineShiftDao> offlineShiftDaoProvider;

  private final Provider<OfflineDayMarkDao> offlineDayMarkDaoProvider;

  private final Provider<ShiftRepository> shiftRepoProvider;

  private final Provider<BrilaVikApi> apiProvider;

  public OfflineManager_Factory(Provider<Context> contextProvider,
      Provider<PendingActionDao> pendingDaoProvider,
      Provider<OfflineShiftDao> offlineShiftDaoProvider,
      Provider<OfflineDayMarkDao> offlineDayMarkDaoProvider,
      Provider<ShiftRepository> shiftRepoProvider, Provider<BrilaVikApi> apiProvider) {
    // These lines only assign fields; no provider is called, so building the factory builds none
    // of its dependencies.
    this.contextProvider = contextProvider;
    this.pendingDaoProvider = pendingDaoProvider;
    this.offlineShiftDaoProvider = offlineShiftDaoProvider;
    this.offlineDayMarkDaoProvider = offlineDayMarkDaoProvider;
    this.shiftRepoProvider = shiftRepoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public OfflineManager get() {
    // Every call resolves all six providers and builds a new OfflineManager. The order must match
    // the constructor: context, pending-action DAO, offline shift DAO, offline day-mark DAO, shift
    // repository, API.
    return newInstance(contextProvider.get(), pendingDaoProvider.get(), offlineShiftDaoProvider.get(), offlineDayMarkDaoProvider.get(), shiftRepoProvider.get(), apiProvider.get());
  }

  /**
   * Takes its arguments in the same order as the constructor and returns a new factory on each
   * call.
   */
  public static OfflineManager_Factory create(Provider<Context> contextProvider,
      Provider<PendingActionDao> pendingDaoProvider,
      Provider<OfflineShiftDao> offlineShiftDaoProvider,
      Provider<OfflineDayMarkDao> offlineDayMarkDaoProvider,
      Provider<ShiftRepository> shiftRepoProvider, Provider<BrilaVikApi> apiProvider) {
    return new OfflineManager_Factory(contextProvider, pendingDaoProvider, offlineShiftDaoProvider, offlineDayMarkDaoProvider, shiftRepoProvider, apiProvider);
  }

  /**
   * Static, so callers that already hold all six dependencies can skip the providers.
   */
  public static OfflineManager newInstance(Context context, PendingActionDao pendingDao,
      OfflineShiftDao offlineShiftDao, OfflineDayMarkDao offlineDayMarkDao,
      ShiftRepository shiftRepo, BrilaVikApi api) {
    // Passes its arguments straight through, in the order it received them.
    return new OfflineManager(context, pendingDao, offlineShiftDao, offlineDayMarkDao, shiftRepo, api);
  }
}
