/*
 * Dagger members injector that assigns a PayPresenter from the provider to
 * PayZiXunOrdersActivity's payMoneypresenter field.
 */
package com.fenvenor.haoche.ui.b.order;

import com.fenvenor.haoche.presenter.PayPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class PayZiXunOrdersInjector implements MembersInjector<PayZiXunOrdersActivity> {
  private final Provider<PayPresenter> presenterProvider;

  public PayZiXunOrdersInjector(Provider<PayPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(PayZiXunOrdersActivity instance) {
    // One provider lookup per injection.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The field is payMoneypresenter with a lowercase p; the annotation string must match it
   * exactly.
   */
  @InjectedFieldSignature("com.fenvenor.haoche.ui.b.order.PayZiXunOrdersActivity.payMoneypresenter")
  public static void injectPresenter(PayZiXunOrdersActivity instance, PayPresenter payMoneyPresenter
      ) {
    instance.payMoneypresenter = payMoneyPresenter;
  }
}
