package com.fenvenor.haoche.ui.store;

import com.fenvenor.haoche.presenter.ProjectPresenter;

import dagger.internal.InjectedFieldSignature;

public final class StoreServiceFragmentMembersInjector {
  @InjectedFieldSignature("com.fenvenor.haoche.ui.c.store.StoreServiceFragment.presenter")
  public static void injectPresenter(StoreServiceFragment instance, ProjectPresenter presenter) {
    // Direct field write, so StoreServiceFragment.presenter must stay non-private within this
    // package.
    instance.presenter = presenter;
  }
}
