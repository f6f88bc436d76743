package com.brilavik.app.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder only. The private constructor keeps it from being instantiated.
 */
public final class AdminViewModel_HiltModules {
  private AdminViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdminViewModel.class)
    public abstract ViewModel binds(AdminViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value is only a marker. What counts is that the class key is present in the map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AdminViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
