/*
 * Supplies AnnouncementViewModel instances to Dagger. The factory holds one repository provider,
 * and each get call resolves it and passes the repository to newInstance, which runs the
 * constructor. Nothing is cached, so every get call builds a fresh view model.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.domain.repository.AnnouncementRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnnouncementViewModel_Factory implements Factory<AnnouncementViewModel> {
  private final Provider<AnnouncementRepository> repoProvider;

  public AnnouncementViewModel_Factory(Provider<AnnouncementRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public AnnouncementViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static AnnouncementViewModel_Factory create(
      Provider<AnnouncementRepository> repoProvider) {
    return new AnnouncementViewModel_Factory(repoProvider);
  }

  public static AnnouncementViewModel newInstance(AnnouncementRepository repo) {
    return new AnnouncementViewModel(repo);
  }
}
