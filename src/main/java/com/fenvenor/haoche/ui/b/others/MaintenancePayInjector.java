/*
 * Supplies MaintenancePayActivity with its payment presenter. injectMembers takes one PayPresenter
 * from the provider and hands it to the static injectPresenter, which writes the field.
 */
package com.fenvenor.haoche.ui.b.others;

import com.fenvenor.haoche.presenter.PayPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

/**
 * Injects PayPresenter into MaintenancePayActivity.payPresenter. Renaming that field means
 * changing both the assignment and the signature string.
 */
public final class MaintenancePayInjector implements MembersInjector<MaintenancePayActivity> {
  /**
   * Held for the injector's lifetime and queried on every injectMembers call.
   */
  private final Provider<PayPresenter> presenterProvider;

  public MaintenancePayInjector(Provider<PayPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(MaintenancePayActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.fenvenor.haoche.ui.b.others.MaintenancePayActivity.payPresenter")
  public static void injectPresenter(MaintenancePayActivity instance,
                                     PayPresenter mPayMoneypresenter) {
    // Overwrites any presenter already in the field if the activity is injected again.
    instance.payPresenter = mPayMoneypresenter;
  }
}
