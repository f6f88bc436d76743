package com.brilavik.app.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * Stateless factory for the marker flag. One lazily created instance is shared by every create()
 * call.
 */
public final class AdminViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdminViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdminViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AdminViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
