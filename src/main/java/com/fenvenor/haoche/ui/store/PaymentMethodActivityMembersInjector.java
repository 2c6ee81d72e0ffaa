/*
 * Dagger field injection for PaymentMethodActivity: it assigns the given PayPresenter directly to
 * payMoneypresenter, so that field must be accessible from this package.
 */
package com.fenvenor.haoche.ui.store;

import com.fenvenor.haoche.presenter.PayPresenter;

import dagger.internal.InjectedFieldSignature;

public final class PaymentMethodActivityMembersInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.store.PaymentMethodActivity.payMoneypresenter")
  public static void injectPayMoneypresenter(
      PaymentMethodActivity instance, PayPresenter payMoneypresenter) {
    instance.payMoneypresenter = payMoneypresenter;
  }
}
