/*
 * Sends a verification code for a VerifyView. sendCode does nothing when view is null, and
 * otherwise requests the message and reports success through onSuccess2 after toasting the
 * server's msg.
 */
package com.fenvenor.haoche.presenter;

import com.fenvenor.haoche.api.ErrorConsumer;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.view.VerifyView;

import javax.inject.Inject;

public class VerifyPresenter extends BaseRxPresenter<VerifyView> {
    @Inject
    public VerifyPresenter(HaocheApi haocheApi) {
        super(haocheApi);
    }

    public void sendCode(final String phone) {
        if (view == null) return;

        // Uses type 1, the same as LoginPresenter.sendLoginCode, but with 1 rather than null as
        // the last argument.
        addSubscription(this.dataSource.sendVerificationMessage(phone,1,1)
                .compose(RxSchedulers.<ResultBase>applySchedulers())
                .subscribe(new ResultAction<ResultBase>() {
                               @Override
                               public void onSuccess(ResultBase result) {
                                   view.showToast(result.msg);
                                   view.disMissLoading();
                                   view.onSuccess2();
                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   // After super.onFail2, msg is toasted and loading dismissed,
                                   // and onSuccess2 is not called.
                                   super.onFail2(code, msg);
                                   view.showToast(msg);
                                   view.disMissLoading();
                               }
                           },
                        new ErrorConsumer() {
                            @Override
                            public void showError(String msg) {
                                super.showError(msg);
                                view.disMissLoading();
                            }
                        }
                ));
    }

}
