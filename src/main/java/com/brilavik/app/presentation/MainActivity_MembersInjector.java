/*
 * Fills MainActivity's prefs and api fields from Dagger providers. create wraps the two providers
 * in an injector. injectMembers then takes one value from each provider and assigns it through the
 * static setters, prefs first and api second.
 */
package com.brilavik.app.presentation;

import com.brilavik.app.data.local.PreferencesDataStore;
import com.brilavik.app.data.remote.api.BrilaVikApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PreferencesDataStore> prefsProvider;

  private final Provider<BrilaVikApi> apiProvider;

  public MainActivity_MembersInjector(Provider<PreferencesDataStore> prefsProvider,
      Provider<BrilaVikApi> apiProvider) {
    this.prefsProvider = prefsProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<PreferencesDataStore> prefsProvider,
      Provider<BrilaVikApi> apiProvider) {
    return new MainActivity_MembersInjector(prefsProvider, apiProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each get call returns whatever the provider's scope dictates, either a shared or a fresh
    // instance; this class does no caching of its own.
    injectPrefs(instance, prefsProvider.get());
    injectApi(instance, apiProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance; it assigns the argument as
   * given.
   */
  public static void injectPrefs(MainActivity instance, PreferencesDataStore prefs) {
    instance.prefs = prefs;
  }

  public static void injectApi(MainActivity instance, BrilaVikApi api) {
    instance.api = api;
  }
}
