package com.brilavik.app.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * Stateless factory for the marker flag. The holder class creates its single instance on first
 * use.
 */
public final class AnnouncementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnnouncementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnnouncementViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AnnouncementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnnouncementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
