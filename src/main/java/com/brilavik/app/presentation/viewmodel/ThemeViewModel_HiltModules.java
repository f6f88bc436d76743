/*
 * Registers ThemeViewModel with Hilt in two parts that share one LazyClassKey: BindsModule adds
 * the instance to the ViewModel map inside each ViewModelComponent, and KeyModule adds the class
 * to the key set at activity-retained scope.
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

public final class ThemeViewModel_HiltModules {
  private ThemeViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No wrapper is added here; the map entry returns the ThemeViewModel the component builds,
     * typed as ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ThemeViewModel.class)
    public abstract ViewModel binds(ThemeViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ThemeViewModel.class)
    public static boolean provide() {
      // Only the key counts in this map, so the value is a fixed true.
      return true;
    }
  }
}
