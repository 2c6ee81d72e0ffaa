/*
 * Dagger members injector that fills LoginActivity's presenter field with a LoginPresenter taken
 * from the provider each time injectMembers runs.
 */
package com.fenvenor.haoche.ui;

import com.fenvenor.haoche.presenter.LoginPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class LoginInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginInjector(Provider<LoginPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(LoginActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance; the annotation string must match the
   * assigned field.
   */
  @InjectedFieldSignature("com.fenvenor.haoche.ui.LoginActivity.presenter")
  public static void injectPresenter(LoginActivity instance, LoginPresenter presenter
      ) {
    instance.presenter = presenter;
  }
}
