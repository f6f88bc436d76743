/*
 * Builds NotificationViewModel for Dagger from one repository provider. create wraps the provider
 * in a factory. Each get call resolves the provider and hands the repository to newInstance, which
 * runs the constructor. Nothing is stored between calls, so each view model is new.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationViewModel_Factory implements Factory<NotificationViewModel> {
  private final Provider<NotificationRepository> notifRepoProvider;

  public NotificationViewModel_Factory(Provider<NotificationRepository> notifRepoProvider) {
    this.notifRepoProvider = notifRepoProvider;
  }

  @Override
  public NotificationViewModel get() {
    return newInstance(notifRepoProvider.get());
  }

  public static NotificationViewModel_Factory create(
      Provider<NotificationRepository> notifRepoProvider) {
    return new NotificationViewModel_Factory(notifRepoProvider);
  }

  public static NotificationViewModel newInstance(NotificationRepository notifRepo) {
    return new NotificationViewModel(notifRepo);
  }
}
