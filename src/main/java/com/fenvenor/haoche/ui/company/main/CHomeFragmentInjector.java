package com.fenvenor.haoche.ui.company.main;

import com.fenvenor.haoche.presenter.HomePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

/**
 * Injects a HomePresenter into CHomeFragment, asking the provider once per injectMembers call.
 */
public final class CHomeFragmentInjector implements MembersInjector<CHomeFragment> {
  private final Provider<HomePresenter> presenterProvider;

  public CHomeFragmentInjector(Provider<HomePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(CHomeFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * presenter must stay non-private for this assignment.
   */
  @InjectedFieldSignature("com.fenvenor.haoche.ui.c.main.CHomeFragment.presenter")
  public static void injectPresenter(CHomeFragment instance, HomePresenter presenter) {
    instance.presenter = presenter;
  }
}
