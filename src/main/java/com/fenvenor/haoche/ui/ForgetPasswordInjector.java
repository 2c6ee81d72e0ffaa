/*
 * Dagger members injector that sets a RegisterPresenter, taken from the provider, into
 * ForgetPasswordActivity's presenter field when the activity is injected.
 */
package com.fenvenor.haoche.ui;

import com.fenvenor.haoche.presenter.RegisterPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class ForgetPasswordInjector implements MembersInjector<ForgetPasswordActivity> {
  private final Provider<RegisterPresenter> presenterProvider;

  public ForgetPasswordInjector(Provider<RegisterPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(ForgetPasswordActivity instance) {
    // Asks the provider once on each call before assigning.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The signature string must name the same field the method assigns; rename both together.
   */
  @InjectedFieldSignature("com.fenvenor.haoche.ui.ForgetPasswordActivity.presenter")
  public static void injectPresenter(ForgetPasswordActivity instance, RegisterPresenter presenter
      ) {
    instance.presenter = presenter;
  }
}
