/*
 * Dagger field injection for MMoneyInActivity: it assigns the given PayPresenter directly to
 * payMoneypresenter, so that field must be accessible from this package.
 */
package com.fenvenor.haoche.ui.common.pay;

import com.fenvenor.haoche.presenter.PayPresenter;

import dagger.internal.InjectedFieldSignature;

public final class MMoneyInActivityMembersInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.common.pay.MMoneyInActivity.payMoneypresenter")
  public static void injectPayMoneypresenter(
      MMoneyInActivity instance, PayPresenter payMoneypresenter) {
    instance.payMoneypresenter = payMoneypresenter;
  }
}
