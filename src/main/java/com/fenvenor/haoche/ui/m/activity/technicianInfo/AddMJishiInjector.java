/*
 * Dagger field injection for AddMJishiActivity: injectPresenter writes the given VerifyPresenter
 * straight into the activity's presenter field, so that field must not be private.
 */
package com.fenvenor.haoche.ui.m.activity.technicianInfo;

import com.fenvenor.haoche.presenter.VerifyPresenter;

import dagger.internal.InjectedFieldSignature;

public final class AddMJishiInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.m.activity.technicianInfo.AddMJishiActivity.presenter")
  public static void injectPresenter(AddMJishiActivity instance, VerifyPresenter presenter) {
    instance.presenter = presenter;
  }
}
