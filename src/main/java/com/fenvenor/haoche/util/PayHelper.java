/*
 * Runs Alipay payment and authorization on worker threads and hands each result back through a
 * Handler on the thread that built the helper, where status codes are mapped to PayCallback or
 * AuthCallback. WeChat Pay is sent as a PayReq built from server-supplied fields, and its result
 * does not come back through this class. Each aliPay or aliAuth call replaces the stored callback,
 * so only the latest caller is told.
 */
package com.fenvenor.haoche.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.fenvenor.haoche.App;
import com.fenvenor.haoche.entity.WeiXinAliPayInfo;
import com.fenvenor.haoche.util.ali.AuthResult;
import com.fenvenor.haoche.util.ali.PayResult;
import com.fenvenor.haoche.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.inject.Inject;

public class PayHelper {
    private IWXAPI wxApi = null;
    private PayCallback payCallback;
    private AuthCallback authCallback;
    /**
     * The no-argument Handler binds to the constructing thread's Looper. The helper must therefore
     * be built on a Looper thread, such as the main thread, and the callbacks run there.
     */
    private PayResultHandler handler = new PayResultHandler(this);

    @Inject
    public PayHelper() {
    }

    private PayResultHandler getHandler() {
        if (handler == null) {
            handler = new PayResultHandler(this);
        }
        return handler;
    }

    public void aliPay(Activity activity, String orderInfo, PayCallback payCallback) {
        this.payCallback = payCallback;

        // payV2 blocks until the payment flow ends, so it runs on its own thread. The result map
        // reaches the handler as a message tagged SDK_PAY_FLAG.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtils.logInfo("retrofit", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void aliAuth(Activity activity, final String authInfo, AuthCallback authCallback) {
        this.authCallback = authCallback;

        // Same pattern as aliPay, with the map tagged SDK_AUTH_FLAG so the handler parses it as an
        // AuthResult.
        final Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask alipay = new AuthTask(activity);
                Map<String, String> result = alipay.authV2(authInfo, true);
                // 授权结果含授权码，只记录状态
                LogUtils.logInfo("retrofit", String.valueOf(result.get("resultStatus")));
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public void payWithWeixin(WeiXinAliPayInfo data) {
        // The WeChat API object is created once from the application context and reused by later
        // payments.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(App.getInstance().getApplicationContext(), null);
        }
        // Published on WXPayEntryActivity before the request is sent.
        WXPayEntryActivity.appId = data.appId;

        // Each PayReq field is copied as is from the server data, signature included, so nothing
        // is signed on the device.
        PayReq req = new PayReq();
        req.appId = data.appId;
        req.partnerId = data.partnerId;
        req.prepayId = data.prepayId;
        req.packageValue = data.packageValue;
        req.nonceStr = data.nonceStr;
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        wxApi.sendReq(req);
    }


    //支付宝支付
    private static final int SDK_PAY_FLAG = 1;

    //支付宝授权
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Reaches the helper only through a WeakReference, so a queued result does not keep the helper
     * reachable. If the helper has been collected, the result is dropped.
     */
    private static class PayResultHandler extends Handler {
        WeakReference<PayHelper> outerRef;

        PayResultHandler(PayHelper helper) {
            this.outerRef = new WeakReference<>(helper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            PayHelper outer = outerRef.get();
            if (outer == null) return;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (outer.payCallback != null) outer.payCallback.onPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (outer.payCallback != null) outer.payCallback.onPayCancel();
                    } else {
                        if (outer.payCallback != null) outer.payCallback.onPayFailed(payResult.getMemo());
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        if (outer.authCallback != null) outer.authCallback.onAuthSuccess(authResult);
                    } else {
                        // 其他状态值则为授权失败
                        if (outer.authCallback != null) outer.authCallback.onAuthFailed(authResult.getMemo());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Called on the handler's thread after aliAuth. Success gets the whole parsed result; failure
     * gets only its memo.
     */
    public interface AuthCallback {
        void onAuthSuccess(AuthResult result);

        void onAuthFailed(String msg);
    }

    /**
     * Called on the handler's thread after aliPay; a null callback means the result is ignored.
     */
    public interface PayCallback {
        void onPaySuccess();

        void onPayCancel();

        void onPayFailed(String msg);
    }
}
