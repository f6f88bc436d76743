/*
 * Gives Dagger a way to build CorrectionViewModel from one repository provider. get resolves the
 * provider on every call and passes the repository to newInstance, which calls the constructor.
 * create is the static way to build the factory, and nothing is cached between calls.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.domain.repository.CorrectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorrectionViewModel_Factory implements Factory<CorrectionViewModel> {
  private final Provider<CorrectionRepository> correctionRepoProvider;

  public CorrectionViewModel_Factory(Provider<CorrectionRepository> correctionRepoProvider) {
    this.correctionRepoProvider = correctionRepoProvider;
  }

  @Override
  public CorrectionViewModel get() {
    return newInstance(correctionRepoProvider.get());
  }

  public static CorrectionViewModel_Factory create(
      Provider<CorrectionRepository> correctionRepoProvider) {
    return new CorrectionViewModel_Factory(correctionRepoProvider);
  }

  public static CorrectionViewModel newInstance(CorrectionRepository correctionRepo) {
    return new CorrectionViewModel(correctionRepo);
  }
}
