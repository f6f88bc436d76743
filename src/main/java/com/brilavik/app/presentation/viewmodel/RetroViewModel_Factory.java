/*
 * Supplies RetroViewModel instances to Dagger. Each get call resolves the single repository
 * provider and passes the result to newInstance, which calls the constructor, so every call builds
 * a new view model.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.domain.repository.RetroShiftRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetroViewModel_Factory implements Factory<RetroViewModel> {
  private final Provider<RetroShiftRepository> repoProvider;

  public RetroViewModel_Factory(Provider<RetroShiftRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RetroViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static RetroViewModel_Factory create(Provider<RetroShiftRepository> repoProvider) {
    return new RetroViewModel_Factory(repoProvider);
  }

  public static RetroViewModel newInstance(RetroShiftRepository repo) {
    return new RetroViewModel(repo);
  }
}
