/*
 * Drives a phone-number login for a FullView: sendSmsCode requests a verification message, and
 * login submits the phone number with the received code through dataSource.register. Both methods
 * return early when no view is attached, show a loading indicator and register their Rx
 * subscription through addSubscription. A ResultAction handles success and server-reported
 * failure, and a ContextMessenger handles errors; each of these paths dismisses the loading
 * indicator.
 */
package com.fenvenor.haoche.presenter;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ContextMessenger;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.view.FullView;

import javax.inject.Inject;

import rx.Subscription;

public class LoginPresenter2 extends BaseRxPresenter<FullView> {

    @Inject
    public LoginPresenter2(HaocheApi dataSource) {
        super(dataSource);
    }

    //验证并获取验证码
    public void sendSmsCode(String phoneNumber) {
        if (view == null) {
            return;
        }
        view.showLoading(R.string.in_load);
        // The number is sent with the fixed arguments 1 and null. On success the server's msg is
        // shown and the view is signalled through onSuccess2, which is separate from the onSuccess
        // that login uses.
        Subscription subscription = dataSource.sendVerificationMessage(phoneNumber ,1 , null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultAction<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase data) {
                        view.showToast(data.msg);
                        view.disMissLoading();
                        view.onSuccess2();
                    }
                    @Override
                    public void onFail2(int code, String message) {
                        super.onFail2(code,message);
                        view.showToast(message);
                        view.disMissLoading();
                    }
                }, new ContextMessenger() {
                    @Override
                    public void showError(String s) {
                        // The error path calls the base showError first and then only dismisses
                        // loading; it adds no toast and no view callback.
                        super.showError(s);
                        view.disMissLoading();
                    }
                });
        addSubscription(subscription);
    }

    //非密码登录
    public void login(String phoneNumber,String code,Integer channel, String deviceId)
    {
        if (view == null) {
            return;
        }
        view.showLoading(R.string.in_load);
        // The register call carries the phone, code, channel and device id. On success its obj
        // field is the string that is stored as the account token.
        Subscription subscription = dataSource.register(phoneNumber,code,channel,deviceId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultAction<ResultBase<String>>() {
                               @Override
                               public void onSuccess(ResultBase<String> stringResultBase) {
                                   view.showToast(stringResultBase.msg);
                                   view.disMissLoading();
                                   // The token is saved before refreshUserInfo is started and
                                   // before the view is told of success through onSuccess.
                                   AccountManager.getInstance().saveToken(stringResultBase.obj);
                                   AccountManager.getInstance().refreshUserInfo(null);
                                   view.onSuccess();
                               }

                               @Override
                               public void onFail2(int code, String message) {
                                   super.onFail2(code, message);
                                   view.showToast(message);
                                   view.disMissLoading();
                                   // Only a server-reported failure calls onRefresh. The
                                   // showError path just dismisses loading.
                                   view.onRefresh();
                               }
                           },

                        new ContextMessenger() {
                            @Override
                            public void showError(String s) {
                                super.showError(s);
                                view.disMissLoading();
                            }
                        });
        addSubscription(subscription);
    }
    
}
