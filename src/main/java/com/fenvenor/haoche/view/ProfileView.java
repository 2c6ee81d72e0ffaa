package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

/**
 * NamePresenter calls onSuccess after the password change succeeds.
 */
public interface ProfileView extends TipCommonMvpView, AuthCallbacks {

}
