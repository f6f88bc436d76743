/*
 * Injects BrilaVikApp's workerFactory: create wraps a HiltWorkerFactory provider, and
 * injectMembers takes one instance from it per call and assigns it through the static
 * injectWorkerFactory.
 */
package com.brilavik.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns BrilaVikApp.workerFactory directly, so that field cannot be private.
 */
public final class BrilaVikApp_MembersInjector implements MembersInjector<BrilaVikApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public BrilaVikApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<BrilaVikApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new BrilaVikApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(BrilaVikApp instance) {
    // Calls get() on every injection, so the provider's scope decides whether the instances are
    // shared.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  /**
   * Sets the field for {@link BrilaVikApp#workerFactory}.
   */
  public static void injectWorkerFactory(BrilaVikApp instance, HiltWorkerFactory workerFactory) {
    // No null check is made here; whatever the provider returned is stored.
    instance.workerFactory = workerFactory;
  }
}
