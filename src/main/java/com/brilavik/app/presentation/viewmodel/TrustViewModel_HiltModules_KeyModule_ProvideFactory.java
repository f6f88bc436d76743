package com.brilavik.app.presentation.viewmodel;

import dagger.internal.Factory;

public final class TrustViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TrustViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TrustViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the single instance is made on the first create() call, since the factory keeps
   * no state.
   */
  private static final class InstanceHolder {
    private static final TrustViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrustViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
