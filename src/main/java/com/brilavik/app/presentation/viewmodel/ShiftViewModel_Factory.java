/*
 * Builds ShiftViewModel for Dagger from providers for the shift repository, the history repository
 * and an OfflineManager. create stores the three providers. Each get call resolves them in that
 * order and passes the results to newInstance, which invokes the constructor, so every call
 * returns a new view model.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.domain.repository.HistoryRepository;
import com.brilavik.app.domain.repository.ShiftRepository;
import com.brilavik.app.utils.OfflineManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShiftViewModel_Factory implements Factory<ShiftViewModel> {
  private final Provider<ShiftRepository> shiftRepoProvider;

  private final Provider<HistoryRepository> historyRepoProvider;

  /**
   * Resolved per get call like the repositories; whether the same OfflineManager comes back each
   * time depends on how it is bound, not on this factory.
   */
  private final Provider<OfflineManager> offlineManagerProvider;

  public ShiftViewModel_Factory(Provider<ShiftRepository> shiftRepoProvider,
      Provider<HistoryRepository> historyRepoProvider,
      Provider<OfflineManager> offlineManagerProvider) {
    this.shiftRepoProvider = shiftRepoProvider;
    this.historyRepoProvider = historyRepoProvider;
    this.offlineManagerProvider = offlineManagerProvider;
  }

  @Override
  public ShiftViewModel get() {
    return newInstance(shiftRepoProvider.get(), historyRepoProvider.get(), offlineManagerProvider.get());
  }

  public static ShiftViewModel_Factory create(Provider<ShiftRepository> shiftRepoProvider,
      Provider<HistoryRepository> historyRepoProvider,
      Provider<OfflineManager> offlineManagerProvider) {
    return new ShiftViewModel_Factory(shiftRepoProvider, historyRepoProvider, offlineManagerProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved; the argument order must
   * match the constructor.
   */
  public static ShiftViewModel newInstance(ShiftRepository shiftRepo,
      HistoryRepository historyRepo, OfflineManager offlineManager) {
    return new ShiftViewModel(shiftRepo, historyRepo, offlineManager);
  }
}
