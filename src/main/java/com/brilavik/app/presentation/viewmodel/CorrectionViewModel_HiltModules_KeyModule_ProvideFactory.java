package com.brilavik.app.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * Stateless factory for the marker flag. The holder class creates its single instance on first
 * use.
 */
public final class CorrectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CorrectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CorrectionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CorrectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CorrectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
