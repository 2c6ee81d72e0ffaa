/*
 * Dagger field injection for AddMServerActivity: injectPresenter writes the given
 * CaseListPresenter straight into the activity's presenter field, so that field must not be
 * private.
 */
package com.fenvenor.haoche.ui.member.activity.project;

import com.fenvenor.haoche.presenter.CaseListPresenter;

import dagger.internal.InjectedFieldSignature;

public final class AddMServerInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.member.activity.project.AddMServerActivity.presenter")
  public static void injectPresenter(AddMServerActivity instance, CaseListPresenter presenter) {
    instance.presenter = presenter;
  }
}
