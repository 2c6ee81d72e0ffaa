package com.fenvenor.haoche.ui.store;

import com.fenvenor.haoche.presenter.ProjectPresenter;

import dagger.internal.InjectedFieldSignature;

public final class StoreServiceFragmentMembersInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.store.StoreTabFragment.presenter")
  public static void injectPresenter(StoreTabFragment instance, ProjectPresenter presenter) {
    // Direct field write, so StoreTabFragment.presenter must stay non-private within this
    // package.
    instance.presenter = presenter;
  }
}
