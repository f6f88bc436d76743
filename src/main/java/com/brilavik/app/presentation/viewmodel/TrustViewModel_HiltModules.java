package com.brilavik.app.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TrustViewModel_HiltModules {
  private TrustViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes TrustViewModel through the ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TrustViewModel.class)
    public abstract ViewModel binds(TrustViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; only the key entry matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TrustViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
