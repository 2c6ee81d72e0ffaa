/*
 * Dagger field injection for ShopApplyActivity: injectPresenter writes the given
 * ShopApplyPresenter straight into the activity's presenter field, so that field must not be
 * private.
 */
package com.fenvenor.haoche.ui.m.activity;

import com.fenvenor.haoche.presenter.ShopApplyPresenter;

import dagger.internal.InjectedFieldSignature;

public final class ShopApplyInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.m.activity.ShopApplyActivity.presenter")
  public static void injectPresenter(ShopApplyActivity instance, ShopApplyPresenter presenter) {
    instance.presenter = presenter;
  }
}
