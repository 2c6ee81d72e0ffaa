/*
 * Fetches a list of project types from the API, applies RxSchedulers, and registers the
 * subscription with the base presenter. On success the view gets the list together with the
 * requested level; a failure envelope and a transport error both end up as a toast.
 */
package com.fenvenor.haoche.presenter;

import com.fenvenor.haoche.api.ErrorConsumer;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.M_ServerPro;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.view.ServerProView;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads service project types: the top level (pid null) or the children of one type.
 */
public class CaseListPresenter extends BaseRxPresenter<ServerProView> {

    @Inject
    public CaseListPresenter(HaocheApi haocheApi) {
        super(haocheApi);
    }

    /** level is handed back with the list, so the view knows which level it got. */
    public void loadCasesByBrand(final int level, String pid) {
        addSubscription(dataSource.getProjectTypesByPid(pid)
                .compose(RxSchedulers.<ResultBase<List<M_ServerPro>>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<List<M_ServerPro>>>() {
                    @Override
                    public void onSuccess(ResultBase<List<M_ServerPro>> result) {
                        // The view may have been detached by the time the response arrives, hence
                        // the null check; a null result.obj is still passed on.
                        if (view != null) view.showServerPros(level, result.obj);
                    }

                    @Override
                    public void onFail2(int code, String msg) {
                        // super.onFail2 runs the shared failure handling before the toast is
                        // shown.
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
