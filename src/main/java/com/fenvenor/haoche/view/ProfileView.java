package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

/**
 * NamePresenter calls onSuccess after the name update succeeds.
 */
public interface ProfileView extends TipCommonMvpView, AuthCallbacks {

}
