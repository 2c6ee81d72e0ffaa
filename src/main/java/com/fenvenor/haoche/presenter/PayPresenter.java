/*
 * Keeps one PayHelper for the life of the presenter and sends payments through it. pay starts
 * Alipay and maps the helper's three callbacks onto the view; payWithInfo starts WeChat pay and
 * reports nothing back here.
 */
package com.fenvenor.haoche.presenter;

import android.app.Activity;

import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.WeiXinAliPayInfo;
import com.fenvenor.haoche.util.PayHelper;
import com.fenvenor.haoche.view.PayView;

import javax.inject.Inject;

/**
 * Hands a server-signed order to the Alipay or WeChat SDK. Alipay's outcome comes back to the
 * PayView; WeChat's outcome reaches the screen as an EventBus event from WXPayEntryActivity.
 */
public class PayPresenter extends BaseRxPresenter<PayView> {

    private final PayHelper payHelper = new PayHelper();

    @Inject
    public PayPresenter(HaocheApi haocheApi) {
        super(haocheApi);
    }

    /** Alipay: paySign is the signed order string from the server. */
    public void pay(Activity activity, String paySign) {
        payHelper.aliPay(activity, paySign, new PayHelper.PayCallback() {
            @Override
            public void onPaySuccess() {
                // The callback may arrive after the screen has been detached, so each branch
                // checks the view first.
                if (view != null) view.onPaySuccess();
            }

            @Override
            public void onPayCancel() {
                if (view != null) view.onPayCancel();
            }

            @Override
            public void onPayFailed(String msg) {
                if (view != null) view.showPayError(msg);
            }
        });
    }

    /** WeChat pay with the server's prepay fields. */
    public void payWithInfo(WeiXinAliPayInfo info) {
        // Returns right after the hand-off; this path calls no view method.
        payHelper.payWithWeixin(info);
    }
}
