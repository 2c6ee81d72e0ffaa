/*
 * VerifyPresenter calls onSuccess2 once the request in sendCode succeeds.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

public interface VerifyView extends TipCommonMvpView , SuccessCallback {
}
