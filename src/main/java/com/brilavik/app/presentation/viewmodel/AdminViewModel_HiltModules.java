/*
 * Registers AdminViewModel with Hilt's view model lookup in two parts that share one LazyClassKey.
 * BindsModule, installed in the view model component, maps that key to the injected AdminViewModel
 * as a ViewModel. KeyModule, installed in the activity-retained component, adds the same key to
 * the key set, which tells Hilt's factory that the class can be created by injection.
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

public final class AdminViewModel_HiltModules {
  private AdminViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AdminViewModel.class)
    public abstract ViewModel binds(AdminViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AdminViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
