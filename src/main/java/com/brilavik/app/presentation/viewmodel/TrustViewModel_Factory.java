/*
 * Builds TrustViewModel instances from a TrustRepository provider: create wraps the provider in a
 * factory, and get pulls a repository and passes it to newInstance, which calls the constructor
 * directly.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.domain.repository.TrustRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrustViewModel_Factory implements Factory<TrustViewModel> {
  private final Provider<TrustRepository> trustRepoProvider;

  public TrustViewModel_Factory(Provider<TrustRepository> trustRepoProvider) {
    this.trustRepoProvider = trustRepoProvider;
  }

  @Override
  public TrustViewModel get() {
    // Each call makes a new ViewModel and resolves the trust repository again.
    return newInstance(trustRepoProvider.get());
  }

  public static TrustViewModel_Factory create(Provider<TrustRepository> trustRepoProvider) {
    return new TrustViewModel_Factory(trustRepoProvider);
  }

  public static TrustViewModel newInstance(TrustRepository trustRepo) {
    return new TrustViewModel(trustRepo);
  }
}
