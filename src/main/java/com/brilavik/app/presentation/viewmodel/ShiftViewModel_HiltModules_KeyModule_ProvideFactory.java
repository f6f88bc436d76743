package com.brilavik.app.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * Stateless factory for the marker flag. One lazily created instance is shared by all callers.
 */
public final class ShiftViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShiftViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShiftViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ShiftViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShiftViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
