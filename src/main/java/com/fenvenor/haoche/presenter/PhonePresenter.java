/*
 * Runs a two-step phone change for a PhoneChangeView. sendPhoneCode requests a verification
 * message of type 2 and reports through onSuccess2, and changePhone submits the old number, new
 * number and code and reports through onPhoneChanged. Each returns early when view is null and
 * registers its request through addSubscription. Failures toast the server's msg and dismiss
 * loading.
 */
package com.fenvenor.haoche.presenter;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ContextMessenger;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.ChangePhone;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.view.PhoneChangeView;

import javax.inject.Inject;

public class PhonePresenter extends BaseRxPresenter<PhoneChangeView> {
    @Inject
    public PhonePresenter(HaocheApi haocheApi) {
        super(haocheApi);
    }

    /**
     * Moves the account from mobile to newPhone, which must carry the code obtained through
     * sendPhoneCode. onPhoneChanged fires only when the server accepts the change.
     */
    public void changePhone(String mobile, String newPhone, String code) {
        if (view == null) return;
        view.showLoading(R.string.in_load);

        // The ChangePhone payload in the reply is not read.
        addSubscription(dataSource.editPhone(mobile, newPhone, code)
                .compose(RxSchedulers.<ResultBase<ChangePhone>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<ChangePhone>>() {
                               @Override
                               public void onSuccess(ResultBase<ChangePhone> result) {
                                   // The success toast is fixed text, not the server's msg as in
                                   // the other handlers.
                                   view.showToast("手机号更换成功");
                                   view.disMissLoading();
                                   view.onPhoneChanged();
                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   // After super.onFail2, msg is toasted and loading dismissed;
                                   // onPhoneChanged is not called.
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
     * Requests a code with verification type 2 and a null third argument. It never calls
     * showLoading, yet each outcome still calls disMissLoading.
     */
    public void sendPhoneCode(final String ph) {
        if (view == null) return;

        addSubscription(this.dataSource.sendVerificationMessage(ph, 2, null)
                .compose(RxSchedulers.<ResultBase>applySchedulers())
                .subscribe(new ResultAction<ResultBase>() {
                               @Override
                               public void onSuccess(ResultBase result) {
                                   view.showToast(result.msg);
                                   view.disMissLoading();
                                   // onSuccess2 comes from SuccessCallback and is a separate hook
                                   // from onPhoneChanged, so the view can tell a sent code apart
                                   // from a completed change.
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
