/*
 * Dagger field injection for ChangePasswordActivity: it writes the given NamePresenter straight
 * into its presenter field, which must be visible in this package.
 */
package com.fenvenor.haoche.ui.common.setting;

import com.fenvenor.haoche.presenter.NamePresenter;

import dagger.internal.InjectedFieldSignature;

public final class ChangePasswordActivityMembersInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.common.setting.ChangePasswordActivity.presenter")
  public static void injectPresenter(
      ChangePasswordActivity instance, NamePresenter presenter) {
    instance.presenter = presenter;
  }
}
