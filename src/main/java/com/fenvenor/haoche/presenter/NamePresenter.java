/*
 * Failure and error handlers only toast msg or dismiss loading and make no other view call, so a
 * failed change never reaches view.onSuccess.
 */
package com.fenvenor.haoche.presenter;

import com.fenvenor.haoche.api.ContextMessenger;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.view.ProfileView;

import javax.inject.Inject;

/**
 * Changes the account password and reports the outcome to a ProfileView.
 */
public class NamePresenter extends BaseRxPresenter<ProfileView> {

    @Inject
    public NamePresenter(HaocheApi haocheApi) {
        super(haocheApi);
    }

    /**
     * Sends the current password with the new one. On success the server's msg is toasted and
     * then view.onSuccess runs.
     */
    public void changePassword(String oldPassword, String newPassword) {
        // With a null view nothing is sent and no loading text is shown.
        if (view == null) return;
        view.showLoading("修改中...");

        // The String payload of the editPassword reply is never read; only its msg is used.
        addSubscription(dataSource.editPassword(oldPassword, newPassword)
                .compose(RxSchedulers.<ResultBase<String>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<String>>() {
                               @Override
                               public void onSuccess(ResultBase<String> result) {
                                   view.showToast(result.msg);
                                   view.disMissLoading();
                                   view.onSuccess();
                               }

                               @Override
                               public void onFail2(int code, String msg) {
                                   // After super.onFail2, msg is toasted and loading dismissed.
                                   super.onFail2(code, msg);
                                   view.showToast(msg);
                                   view.disMissLoading();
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

}
