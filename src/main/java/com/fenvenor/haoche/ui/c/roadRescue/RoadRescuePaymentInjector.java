/*
 * Dagger members injector for RoadRescuePaymentMethodActivity. injectMembers takes a PayPresenter
 * from the provider, and the static injectPresenter stores it in payMoneypresenter.
 */
package com.fenvenor.haoche.ui.c.roadRescue;

import com.fenvenor.haoche.presenter.PayPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class RoadRescuePaymentInjector implements MembersInjector<RoadRescuePaymentMethodActivity> {
  /**
   * Fixed at construction and queried on every injection.
   */
  private final Provider<PayPresenter> presenterProvider;

  public RoadRescuePaymentInjector(Provider<PayPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(RoadRescuePaymentMethodActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.fenvenor.haoche.ui.c.roadRescue.RoadRescuePaymentMethodActivity.payMoneypresenter")
  public static void injectPresenter(RoadRescuePaymentMethodActivity instance,
                                     PayPresenter mPayMoneypresenter) {
    // A repeat injection replaces whatever presenter the field held.
    instance.payMoneypresenter = mPayMoneypresenter;
  }
}
