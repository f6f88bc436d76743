/*
 * Builds ThemeViewModel instances from a PreferencesDataStore provider: create wraps the provider
 * in a factory, and get pulls the preferences store and passes it to newInstance, which calls the
 * constructor directly.
 */
package com.brilavik.app.presentation.viewmodel;

import com.brilavik.app.data.local.PreferencesDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeViewModel_Factory implements Factory<ThemeViewModel> {
  private final Provider<PreferencesDataStore> prefsProvider;

  public ThemeViewModel_Factory(Provider<PreferencesDataStore> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ThemeViewModel get() {
    // Each call makes a new ViewModel and resolves the preferences store again.
    return newInstance(prefsProvider.get());
  }

  public static ThemeViewModel_Factory create(Provider<PreferencesDataStore> prefsProvider) {
    return new ThemeViewModel_Factory(prefsProvider);
  }

  public static ThemeViewModel newInstance(PreferencesDataStore prefs) {
    return new ThemeViewModel(prefs);
  }
}
