/*
 * LoginPresenter's view: onNeedRegister follows a sent login code, and AuthCallbacks follow
 * logins.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

public interface ShopAuthView extends TipCommonMvpView, AuthCallbacks {
    void onNeedRegister();
}
