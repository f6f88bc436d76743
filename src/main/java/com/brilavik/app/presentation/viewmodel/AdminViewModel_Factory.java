/*
 * Builds AdminViewModel instances for Dagger from three repository providers. create stores the
 * providers in a new factory. Each get call resolves the admin, support and retro providers in
 * that order and passes the results to newInstance, which calls the view model's constructor.
 * Nothing is cached here, so every get call yields a new view model.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.domain.repository.AdminRepository;
import com.brilavik.app.domain.repository.RetroShiftRepository;
import com.brilavik.app.domain.repository.SupportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminViewModel_Factory implements Factory<AdminViewModel> {
  private final Provider<AdminRepository> adminRepoProvider;

  private final Provider<SupportRepository> supportRepoProvider;

  private final Provider<RetroShiftRepository> retroRepoProvider;

  public AdminViewModel_Factory(Provider<AdminRepository> adminRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<RetroShiftRepository> retroRepoProvider) {
    this.adminRepoProvider = adminRepoProvider;
    this.supportRepoProvider = supportRepoProvider;
    this.retroRepoProvider = retroRepoProvider;
  }

  @Override
  public AdminViewModel get() {
    return newInstance(adminRepoProvider.get(), supportRepoProvider.get(), retroRepoProvider.get());
  }

  public static AdminViewModel_Factory create(Provider<AdminRepository> adminRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<RetroShiftRepository> retroRepoProvider) {
    return new AdminViewModel_Factory(adminRepoProvider, supportRepoProvider, retroRepoProvider);
  }

  /**
   * Takes repositories that are already resolved, so code that already holds the instances can
   * build the view model without any providers.
   */
  public static AdminViewModel newInstance(AdminRepository adminRepo, SupportRepository supportRepo,
      RetroShiftRepository retroRepo) {
    return new AdminViewModel(adminRepo, supportRepo, retroRepo);
  }
}
