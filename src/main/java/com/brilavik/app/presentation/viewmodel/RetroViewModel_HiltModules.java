/*
 * Connects RetroViewModel to Hilt's view model injection. BindsModule, in the view model
 * component, binds the class as a ViewModel under its LazyClassKey. KeyModule, in the
 * activity-retained component, adds the same key to the key set. Hilt only treats the class as
 * injectable when the key is in that set.
 */
package com.brilavik.app.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RetroViewModel_HiltModules {
  private RetroViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(RetroViewModel.class)
    public abstract ViewModel binds(RetroViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RetroViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
