package com.brilavik.app.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder only. The binding and the marker must use the same ChiefViewModel class key.
 */
public final class ChiefViewModel_HiltModules {
  private ChiefViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChiefViewModel.class)
    public abstract ViewModel binds(ChiefViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChiefViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
