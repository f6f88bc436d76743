/*
 * Creates ChiefViewModel for Dagger from a chief repository provider and an auth repository
 * provider. create stores both providers. Each get call resolves the chief provider first and the
 * auth provider second, then passes both to newInstance, which calls the constructor. No instance
 * is kept, so each get call yields a new view model.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.domain.repository.AuthRepository;
import com.brilavik.app.domain.repository.ChiefRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChiefViewModel_Factory implements Factory<ChiefViewModel> {
  private final Provider<ChiefRepository> chiefRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  public ChiefViewModel_Factory(Provider<ChiefRepository> chiefRepoProvider,
      Provider<AuthRepository> authRepoProvider) {
    this.chiefRepoProvider = chiefRepoProvider;
    this.authRepoProvider = authRepoProvider;
  }

  @Override
  public ChiefViewModel get() {
    return newInstance(chiefRepoProvider.get(), authRepoProvider.get());
  }

  public static ChiefViewModel_Factory create(Provider<ChiefRepository> chiefRepoProvider,
      Provider<AuthRepository> authRepoProvider) {
    return new ChiefViewModel_Factory(chiefRepoProvider, authRepoProvider);
  }

  /**
   * Argument order follows the constructor, chief repository first and auth second, not the order
   * of the class names.
   */
  public static ChiefViewModel newInstance(ChiefRepository chiefRepo, AuthRepository authRepo) {
    return new ChiefViewModel(chiefRepo, authRepo);
  }
}
