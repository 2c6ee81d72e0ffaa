/*
 * Dagger members injector that puts a LoginPresenter2 from the provider into RegisterActivity's
 * presenter field.
 */
package com.fenvenor.haoche.ui;

import com.fenvenor.haoche.presenter.LoginPresenter2;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class RegisterInjector implements MembersInjector<RegisterActivity> {
  private final Provider<LoginPresenter2> presenterProvider;

  public RegisterInjector(Provider<LoginPresenter2> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(RegisterActivity instance) {
    // Each call pulls one presenter from the provider before assigning it.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Keep the field name in this annotation and the assignment below in step.
   */
  @InjectedFieldSignature("com.fenvenor.haoche.ui.RegisterActivity.presenter")
  public static void injectPresenter(RegisterActivity instance, LoginPresenter2 presenter
      ) {
    instance.presenter = presenter;
  }
}
