/*
 * Registers ChiefViewModel with Hilt under a single LazyClassKey. BindsModule, in the view model
 * component, contributes the instance to the view model map. KeyModule, in the activity-retained
 * component, contributes the key to the key set. Hilt's view model factory uses the key set to
 * decide whether it can create the class by injection.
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

public final class ChiefViewModel_HiltModules {
  private ChiefViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ChiefViewModel.class)
    public abstract ViewModel binds(ChiefViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ChiefViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
