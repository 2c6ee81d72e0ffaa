/*
 * Dagger members injector that writes a PayPresenter from the provider into
 * ServerOrderDetailActivity's payMoneypresenter field.
 */
package com.fenvenor.haoche.ui.customer.order.serverorder;

import com.fenvenor.haoche.presenter.PayPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class ServerOrderDetailInjector implements MembersInjector<ServerOrderDetailActivity> {
  private final Provider<PayPresenter> presenterProvider;

  public ServerOrderDetailInjector(Provider<PayPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(ServerOrderDetailActivity instance) {
    // One provider call per injection; the presenter is then handed to the static setter.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The field path must match payMoneypresenter exactly, including its lowercase p, for the
   * assignment below.
   */
  @InjectedFieldSignature("com.fenvenor.haoche.ui.customer.order.serverorder.ServerOrderDetailActivity.payMoneypresenter")
  public static void injectPresenter(ServerOrderDetailActivity instance,
                                     PayPresenter mPayMoneypresenter) {
    instance.payMoneypresenter = mPayMoneypresenter;
  }
}
