package com.brilavik.app.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder only. The binding and the marker must share the ShiftViewModel class key.
 */
public final class ShiftViewModel_HiltModules {
  private ShiftViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShiftViewModel.class)
    public abstract ViewModel binds(ShiftViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShiftViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
