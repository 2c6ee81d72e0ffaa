/*
 * Runs the login screen's requests for a ShopAuthView: a shop-status check, logins by phone code,
 * account, phone password and bind, and sending a login code. Each method subscribes to one
 * dataSource request through addSubscription, composed with RxSchedulers.applySchedulers. On
 * failure, each handler toasts or dismisses the loading indicator. Every successful login first
 * saves the returned token with AccountManager and then calls onLoginSuccess, the shared tail that
 * records the identity type, refreshes user info, posts the account-refresh event and finally
 * calls view.onSuccess. For status 1, checkShopStatus hands off to login, so both share that path.
 */
package com.fenvenor.haoche.presenter;

import android.content.Context;
import android.util.Log;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ContextMessenger;
import com.fenvenor.haoche.api.ErrorConsumer;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.entity.ShopApplyInfo;
import com.fenvenor.haoche.ui.m.activity.review.MReviewWaitActivity;
import com.fenvenor.haoche.ui.m.activity.review.MShopReviewWaitActivity;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.EventPoster;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.view.ShopAuthView;

import javax.inject.Inject;

public class LoginPresenter extends BaseRxPresenter<ShopAuthView> {

    @Inject
    public LoginPresenter(HaocheApi haocheApi) {
        super(haocheApi);
    }

    /**
     * 检查门店注册状态
     */
    @Deprecated
    public void checkShopStatus(String account, String password, Context context) {
        // Unlike the other methods, this one has no null-view guard. The loading shown here stays
        // up through the lookup and, for status 1, through the follow-up login, which is called
        // with showLoading false so it reuses this indicator.
        view.showLoading("");
        // The reply's obj carries the pending store application for account, or is null when there
        // is none.
        addSubscription(dataSource.getPendingStoreInfo(account)
                .compose(RxSchedulers.<ResultBase<ShopApplyInfo>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<ShopApplyInfo>>() {
                               @Override
                               public void onSuccess(ResultBase<ShopApplyInfo> resultBase) {
                                   if (resultBase.obj != null) {
                                       ShopApplyInfo data = resultBase.obj;
                                       Log.d("TAG", "ShopApplyInfo : " + data.toString());
                                       //根据审核状态跳转页面或重新登录
                                       Integer checkStatus = data.getCheckStatus();
                                       Log.d("TAG", "checkStatus : " + checkStatus);
                                       // A null status is handled like a missing application. This
                                       // check has to come before the switch, which unboxes the
                                       // Integer and would throw on null.
                                       if (checkStatus == null) {
                                           view.disMissLoading();
                                           view.showToast("当前账号未注册！");
                                           return;
                                       }
                                       // Status 0 opens MShopReviewWaitActivity, 2 opens
                                       // MReviewWaitActivity with the application's id and phone,
                                       // and 1 leads to a fresh login; any other value takes no
                                       // branch.
                                       switch (checkStatus) {
                                           case 0:
                                               view.disMissLoading();
                                               MShopReviewWaitActivity.launch(context);
                                               break;
                                           case 1:
                                               // The stored token is cleared to the empty string
                                               // before login runs; login's onSuccess then saves
                                               // the new token from its reply.
                                               AccountManager.getInstance().saveToken("");//先清除
                                               // The password is passed as login's second argument,
                                               // the identity type is fixed at 2, and showLoading
                                               // is false so no second indicator is shown.
                                               login(account, password, 2, false);//重新登录
                                               break;
                                           case 2:
                                               view.disMissLoading();
                                               MReviewWaitActivity.start(context, data.getId(), data.getPhone());
                                               break;
                                           default:
                                       }
                                   } else {
                                       // Reached when the reply has no obj at all; the user sees
                                       // the same toast as for a null status.
                                       view.disMissLoading();
                                       view.showToast("当前账号未注册！");
                                       return;
                                   }

                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   // After super.onFail2, the server's msg is toasted and loading
                                   // is dismissed.
                                   super.onFail2(code, msg);
                                   view.disMissLoading();
                                   view.showToast(msg);
                               }
                           },
                        new ErrorConsumer() {
                            // This ErrorConsumer override toasts msg as well as dismissing
                            // loading, while the ContextMessenger handlers in the login methods
                            // only dismiss loading after super.showError.
                            @Override
                            public void showError(String msg) {
                                super.showError(msg);
                                view.disMissLoading();
                                view.showToast(msg);
                            }
                        }
                ));
    }

    /**
     * 使用手机号 + 验证码登录
     */
    public void login(String phone, String verify, Integer type, boolean showLoading) {
        // No request is made when view is null.
        if (view == null) return;
        // With showLoading false the caller's own indicator stays in use, as in checkShopStatus;
        // onLoginSuccess or the failure handlers dismiss it either way.
        if (showLoading) {
            view.showLoading("登陆中");
        }
        // loginByPhone returns the token string in obj. type goes both into the request and,
        // through onLoginSuccess, into the saved identity.
        addSubscription(dataSource.loginByPhone(phone, verify, type)
                .compose(RxSchedulers.<ResultBase<String>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<String>>() {
                               @Override
                               public void onSuccess(ResultBase<String> resultBase) {
                                   // The token is saved before onLoginSuccess, so it is already
                                   // stored when the identity, the user-info refresh and the
                                   // account event are handled.
                                   AccountManager.getInstance().saveToken(resultBase.obj);
                                   onLoginSuccess(type);
                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   // Failure here toasts msg, dismisses loading and calls
                                   // view.onRefresh, the same as loginByPassword and bindAccount.
                                   super.onFail2(code, msg);
                                   view.disMissLoading();
                                   view.showToast(msg);
                                   //看下是不是要从这里分离一个回调出来
                                   view.onRefresh();
                               }
                           },
                        new ContextMessenger() {
                            @Override
                            public void showError(String msg) {
                                // Only dismisses loading after super.showError; no toast is added
                                // here.
                                super.showError(msg);
                                view.disMissLoading();
                            }
                        }
                ));
    }

    /**
     * 使用账号 + 密码登录
     */
    public void loginByAccount(String account, String password, Integer loginType) {
        // Returns without a request or a loading indicator when view is null.
        if (view == null) return;
        view.showLoading(R.string.in_load);
        addSubscription(dataSource.loginRegister(account, password, loginType)
                .compose(RxSchedulers.<ResultBase<String>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<String>>() {
                               @Override
                               public void onSuccess(ResultBase<String> newUserInfo) {
                                   // Loading is dismissed here, and onLoginSuccess dismisses it
                                   // again.
                                   view.disMissLoading();
                                   AccountManager.getInstance().saveToken(newUserInfo.obj);
                                   // loginType is the third argument of loginRegister and is also
                                   // the identity that onLoginSuccess saves.
                                   onLoginSuccess(loginType);
                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   // Unlike login, this failure handler does not call
                                   // view.onRefresh; it only toasts msg and dismisses loading.
                                   super.onFail2(code, msg);
                                   view.showToast(msg);
                                   view.disMissLoading();
                               }
                           },
                        new ContextMessenger() {
                            @Override
                            public void showError(String msg) {
                                super.showError(msg);
                                view.disMissLoading();
                            }
                        }
                ));
    }

    /**
     * Shared success tail, and callers must have saved the token already. The order is: dismiss
     * loading, save the identity type, refresh user info with a null argument, post the
     * account-refresh event, and call view.onSuccess last so the view reacts after account state
     * is updated.
     */
    protected void onLoginSuccess(Integer loginType) {
        view.disMissLoading();
        AccountManager.getInstance().saveIdentity(loginType);
        AccountManager.getInstance().refreshUserInfo(null);
        //更新全局状态管理
        EventPoster.getInstance().postUserAccountRefresh();
        view.onSuccess();
    }

    /**
     * 发送登录验证码
     */
    public void sendLoginCode(final String ph) {
        // Returns without a request when view is null.
        if (view == null) return;
        view.showLoading(R.string.in_load);

        // Verification type 1 with a null third argument; VerifyPresenter sends the same type with
        // 1 as the last argument.
        addSubscription(this.dataSource.sendVerificationMessage(ph, 1, null)
                .compose(RxSchedulers.<ResultBase>applySchedulers())
                .subscribe(new ResultAction<ResultBase>() {
                               @Override
                               public void onSuccess(ResultBase result) {
                                   // On success the server's msg is toasted, and then
                                   // onNeedRegister is called instead of onSuccess, since no login
                                   // has happened yet.
                                   view.showToast(result.msg);
                                   view.disMissLoading();
                                   view.onNeedRegister();
                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   super.onFail2(code, msg);
                                   view.showToast(msg);
                                   view.disMissLoading();
                               }
                           },
                        new ContextMessenger() {
                            @Override
                            public void showError(String msg) {
                                super.showError(msg);
                                view.disMissLoading();
                            }
                        }
                ));
    }


    /**
     * 使用手机号 + 密码登录
     */
    public void loginByPassword(String phone, String password, boolean showLoading) {

        // Same flow as login, but it sends phone and password to storeLoginByMobile.
        if (view == null) return;
        if (showLoading) {
            view.showLoading("登陆中");
        }

        addSubscription(dataSource.storeLoginByMobile(phone, password)
                .compose(RxSchedulers.<ResultBase<String>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<String>>() {
                               @Override
                               public void onSuccess(ResultBase<String> resultBase) {
                                   AccountManager.getInstance().saveToken(resultBase.obj);
                                   // The identity is fixed at 2 here, bindAccount uses 1, and
                                   // login and loginByAccount take it from the caller.
                                   onLoginSuccess(2);
                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   super.onFail2(code, msg);
                                   view.disMissLoading();
                                   view.showToast(msg);
                                   //看下是不是要从这里分离一个回调出来
                                   view.onRefresh();
                               }
                           },
                        new ContextMessenger() {
                            @Override
                            public void showError(String msg) {
                                super.showError(msg);
                                view.disMissLoading();
                            }
                        }
                ));
    }


    /**
     * 密码绑定
     */
    public void bindAccount(String phone, String password) {
        // Always shows the in_load loading text when view is not null.
        if (view == null) return;
        view.showLoading(R.string.in_load);

        // technicianLogin is called with phone and password, and its obj is the token saved on
        // success.
        addSubscription(dataSource.technicianLogin(phone, password)
                .compose(RxSchedulers.<ResultBase<String>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<String>>() {
                               @Override
                               public void onSuccess(ResultBase<String> result) {
                                   AccountManager.getInstance().saveToken(result.obj);
                                   // The identity saved for this path is 1.
                                   onLoginSuccess(1);
                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   super.onFail2(code, msg);
                                   view.disMissLoading();
                                   view.showToast(msg);
                                   //看下是不是要从这里分离一个回调出来
                                   view.onRefresh();
                               }
                           },
                        new ContextMessenger() {
                            @Override
                            public void showError(String msg) {
                                super.showError(msg);
                                view.disMissLoading();
                            }
                        }
                ));
    }
}
