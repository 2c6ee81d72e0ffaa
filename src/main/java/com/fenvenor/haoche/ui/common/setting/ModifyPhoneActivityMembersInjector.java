/*
 * Dagger field injection for ModifyPhoneActivity: it writes the given PhonePresenter straight into
 * its presenter field, which must be visible in this package.
 */
package com.fenvenor.haoche.ui.common.setting;

import com.fenvenor.haoche.presenter.PhonePresenter;

import dagger.internal.InjectedFieldSignature;

public final class ModifyPhoneActivityMembersInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.common.setting.ModifyPhoneActivity.presenter")
  public static void injectPresenter(
      ModifyPhoneActivity instance, PhonePresenter presenter) {
    instance.presenter = presenter;
  }
}
