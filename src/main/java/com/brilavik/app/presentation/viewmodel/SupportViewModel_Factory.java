/*
 * Builds SupportViewModel instances from a SupportRepository provider: create wraps the provider
 * in a factory, and get pulls a repository and passes it to newInstance, which calls the
 * constructor directly.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.domain.repository.SupportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  private final Provider<SupportRepository> repoProvider;

  public SupportViewModel_Factory(Provider<SupportRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SupportViewModel get() {
    // Each call makes a new ViewModel and resolves the repository again.
    return newInstance(repoProvider.get());
  }

  public static SupportViewModel_Factory create(Provider<SupportRepository> repoProvider) {
    return new SupportViewModel_Factory(repoProvider);
  }

  public static SupportViewModel newInstance(SupportRepository repo) {
    return new SupportViewModel(repo);
  }
}
