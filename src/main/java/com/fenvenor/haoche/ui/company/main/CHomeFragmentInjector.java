/*
 * Supplies HomeFragment in the company main package with a HomePresenter. injectMembers delegates
 * to the static injectPresenter, which performs the field write.
 */
package com.fenvenor.haoche.ui.company.main;

import com.fenvenor.haoche.presenter.HomePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

/**
 * Injects a HomePresenter into HomeFragment, asking the provider once per injectMembers call.
 */
public final class CHomeFragmentInjector implements MembersInjector<HomeFragment> {
  /**
   * Set once in the constructor.
   */
  private final Provider<HomePresenter> presenterProvider;

  public CHomeFragmentInjector(Provider<HomePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(HomeFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The annotation string must keep naming HomeFragment.presenter in this package, matching the
   * assignment below.
   */
  @InjectedFieldSignature("com.fenvenor.haoche.ui.company.main.HomeFragment.presenter")
  public static void injectPresenter(HomeFragment instance, HomePresenter presenter) {
    instance.presenter = presenter;
  }
}
