package com.brilavik.app.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * Stateless factory for the marker flag. A single lazily created instance serves every create()
 * call.
 */
public final class ChiefViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChiefViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChiefViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ChiefViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChiefViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
