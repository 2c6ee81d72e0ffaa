/*
 * Dagger members injector that assigns a ShopInfoPresenter from the provider to
 * PostQuestionActivity's presenter field.
 */
package com.fenvenor.haoche.ui.b.question;

import com.fenvenor.haoche.presenter.ShopInfoPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class PostQuestionInjector implements MembersInjector<PostQuestionActivity> {
  private final Provider<ShopInfoPresenter> presenterProvider;

  public PostQuestionInjector(Provider<ShopInfoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PostQuestionActivity instance) {
    // The provider is asked once each time an activity is injected.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The annotation's field path must match the field assigned below.
   */
  @InjectedFieldSignature("com.fenvenor.haoche.ui.b.question.PostQuestionActivity.presenter")
  public static void injectPresenter(PostQuestionActivity instance, ShopInfoPresenter presenter) {
    instance.presenter = presenter;
  }
}
