package com.brilavik.app.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * Stateless factory for the marker flag. One lazily created instance is shared by all callers.
 */
public final class RetroViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RetroViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RetroViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RetroViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RetroViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
