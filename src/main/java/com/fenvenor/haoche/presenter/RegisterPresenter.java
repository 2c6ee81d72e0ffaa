/*
 * Drives a RegisterView through sending a code and then submitting it. sendRegisterCode requests a
 * verification message of type 3 and calls onSuccess2. register sends phone, password, code and
 * type to dataSource.forgetPassword and calls onSuccess, or on failure toasts msg, dismisses
 * loading and calls onRefresh. Both methods do nothing when view is null.
 */
package com.fenvenor.haoche.presenter;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ContextMessenger;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.NewUserInfo;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.view.RegisterView;

import javax.inject.Inject;

public class RegisterPresenter extends BaseRxPresenter<RegisterView> {
    @Inject
    public RegisterPresenter(HaocheApi haocheApi) {
        super(haocheApi);
    }

    /**
     * ph, pw, pc and type are passed to forgetPassword in that order.
     */
    public void register(final String ph, final String pw, String pc, int type) {
        if (view == null) return;
        view.showLoading(R.string.in_load);

        addSubscription(dataSource.forgetPassword(ph, pw, pc, type)
                .compose(RxSchedulers.<ResultBase<NewUserInfo>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<NewUserInfo>>() {
                               @Override
                               public void onSuccess(ResultBase<NewUserInfo> result) {
                                   // The NewUserInfo payload is not read; only the server's msg is
                                   // toasted before onSuccess.
                                   view.showToast(result.msg);
                                   view.disMissLoading();
                                   view.onSuccess();
                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   // After super.onFail2, msg is toasted, loading dismissed and
                                   // onRefresh, from AuthCallbacks, called.
                                   super.onFail2(code, msg);
                                   view.showToast(msg);
                                   view.disMissLoading();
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
     * Uses verification type 3 and a null third argument. It does not call showLoading, but each
     * outcome still calls disMissLoading.
     */
    public void sendRegisterCode(final String ph) {
        if (view == null) return;

        addSubscription(this.dataSource.sendVerificationMessage(ph, 3, null)
                .compose(RxSchedulers.<ResultBase>applySchedulers())
                .subscribe(new ResultAction<ResultBase>() {
                               @Override
                               public void onSuccess(ResultBase result) {
                                   view.showToast(result.msg);
                                   view.disMissLoading();
                                   // Calls onSuccess2 from SuccessCallback instead of onSuccess,
                                   // so the view can tell a sent code apart from a completed
                                   // registration.
                                   view.onSuccess2();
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

}
