/*
 * PhonePresenter calls onSuccess2 after sending a code and onPhoneChanged after a change.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

public interface PhoneChangeView extends TipCommonMvpView, SuccessCallback {
    void onPhoneChanged();
}
