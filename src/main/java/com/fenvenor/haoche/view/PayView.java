/*
 * Callbacks that tell the screen how a payment ended: paid, cancelled, or failed with a message.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

/**
 * Screen that pays through PayPresenter and hears how the payment ended.
 */
public interface PayView extends TipCommonMvpView {

    void onPaySuccess();

    void onPayCancel();

    void showPayError(String msg);
}
