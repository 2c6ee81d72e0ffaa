/*
 * Dagger members injector that gives RoadRescueOrderActivity its PayPresenter, stored in the
 * payMoneypresenter field.
 */
package com.fenvenor.haoche.ui.c.roadRescue;

import com.fenvenor.haoche.presenter.PayPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class RoadRescueOrderInjector implements MembersInjector<RoadRescueOrderActivity> {
  private final Provider<PayPresenter> presenterProvider;

  public RoadRescueOrderInjector(Provider<PayPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(RoadRescueOrderActivity instance) {
    // Gets one presenter from the provider per injection.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Keep this field path equal to the field written below; renaming one means renaming the other.
   */
  @InjectedFieldSignature("com.fenvenor.haoche.ui.c.roadRescue.RoadRescueOrderActivity.payMoneypresenter")
  public static void injectPresenter(RoadRescueOrderActivity instance, PayPresenter presenter) {
    instance.payMoneypresenter = presenter;
  }
}
