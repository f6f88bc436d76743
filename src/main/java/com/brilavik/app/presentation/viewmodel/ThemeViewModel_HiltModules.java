package com.brilavik.app.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ThemeViewModel_HiltModules {
  private ThemeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Makes ThemeViewModel available from the ViewModel map by its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ThemeViewModel.class)
    public abstract ViewModel binds(ThemeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence is used; the boolean is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ThemeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
