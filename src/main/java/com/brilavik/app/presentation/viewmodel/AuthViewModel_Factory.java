/*
 * Builds AuthViewModel for Dagger from an auth repository, a chief repository and an Android
 * Context. create stores the three providers. Each get call resolves them in that order and passes
 * them to newInstance, which invokes the constructor, so every call returns a new view model.
 */
package com.brilavik.app.presentation.viewmodel;

import android.content.Context;

import com.brilavik.app.domain.repository.AuthRepository;
import com.brilavik.app.domain.repository.ChiefRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ChiefRepository> chiefRepositoryProvider;

  /**
   * Resolved on each get call just like the repositories; this factory does not choose which
   * Context is bound.
   */
  private final Provider<Context> contextProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ChiefRepository> chiefRepositoryProvider, Provider<Context> contextProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.chiefRepositoryProvider = chiefRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthViewModel get() {
    return newInstance(authRepositoryProvider.get(), chiefRepositoryProvider.get(), contextProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<ChiefRepository> chiefRepositoryProvider, Provider<Context> contextProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, chiefRepositoryProvider, contextProvider);
  }

  /**
   * Can be called directly when all three dependencies are already in hand.
   */
  public static AuthViewModel newInstance(AuthRepository authRepository,
      ChiefRepository chiefRepository, Context context) {
    return new AuthViewModel(authRepository, chiefRepository, context);
  }
}
