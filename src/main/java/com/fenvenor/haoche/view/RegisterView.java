/*
 * RegisterPresenter calls onSuccess2 for a sent code and onSuccess or onRefresh after registering.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

public interface RegisterView extends TipCommonMvpView, SuccessCallback, AuthCallbacks {
}
