/*
 * Dagger field injection for StoreListFragment: it assigns the given CaseListPresenter directly to
 * its presenter field, which must be accessible from here.
 */
package com.fenvenor.haoche.ui.store;

import com.fenvenor.haoche.presenter.CaseListPresenter;

import dagger.internal.InjectedFieldSignature;

public final class StoreListFragmentMembersInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.store.StoreListFragment.presenter")
  public static void injectPresenter(StoreListFragment instance, CaseListPresenter presenter) {
    instance.presenter = presenter;
  }
}
