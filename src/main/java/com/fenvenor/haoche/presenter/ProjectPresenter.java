/*
 * Requests the project types of one store, applies RxSchedulers, and registers the subscription
 * with the base presenter. On success result.obj goes to the view; a failure envelope or a
 * transport error shows its message as a toast.
 */
package com.fenvenor.haoche.presenter;

import com.fenvenor.haoche.api.ErrorConsumer;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.M_ServerPro;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.view.ServerProListView;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads the first-level project types a store offers.
 */
public class ProjectPresenter extends BaseRxPresenter<ServerProListView> {

    @Inject
    public ProjectPresenter(HaocheApi haocheApi) {
        super(haocheApi);
    }

    public void loadProjects(String storeId) {
        addSubscription(dataSource.getStoreHasProjects(storeId)
                .compose(RxSchedulers.<ResultBase<List<M_ServerPro>>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<List<M_ServerPro>>>() {
                    @Override
                    public void onSuccess(ResultBase<List<M_ServerPro>> result) {
                        // The null check drops results that arrive after detachView; a null list
                        // is passed on unchanged.
                        if (view != null) view.showServerProList(result.obj);
                    }

                    @Override
                    public void onFail2(int code, String msg) {
                        // super.onFail2 keeps the common failure handling, and the toast comes
                        // after it.
                        super.onFail2(code, msg);
                        if (view != null) view.showToast(msg);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void showError(String msg) {
                        if (view != null) view.showToast(msg);
                    }
                }));
    }
}
