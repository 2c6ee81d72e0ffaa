/*
 * Each load method builds one API call, applies RxSchedulers, and registers the subscription with
 * addSubscription, so the base presenter owns it. onSuccess passes the list, or a page's datas, to
 * the matching HomeView method. Every view call checks the view for null, so the screen must
 * attachView before loading; results that arrive after detachView are dropped.
 */
package com.fenvenor.haoche.presenter;

import com.fenvenor.haoche.api.ErrorConsumer;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.AuthorReleaseInfo;
import com.fenvenor.haoche.entity.CaseClassInfo;
import com.fenvenor.haoche.entity.PageInfoBase;
import com.fenvenor.haoche.entity.PageParamsBase;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.entity.SearchHistoryInfo;
import com.fenvenor.haoche.entity.StoreInfo;
import com.fenvenor.haoche.entity.params.StoreParams;
import com.fenvenor.haoche.entity.params.AuthorReleasePageParams;
import com.fenvenor.haoche.entity.uimodel.BannerInfo;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.view.HomeView;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads the sections of a home screen into its HomeView. A failure envelope is shown as a toast,
 * a transport error leaves the section as it is.
 */
public class HomePresenter extends BaseRxPresenter<HomeView> {

    /**
     * Injected with the API, which the base presenter keeps as dataSource.
     */
    @Inject
    public HomePresenter(HaocheApi haocheApi) {
        super(haocheApi);
    }

    /** identity: 0 car owner, 1 technician, 2 store. */
    public void loadBanners(int identity) {
        // identity is passed to the banner endpoint as it is, with no range check here.
        addSubscription(dataSource.getBannerList(identity)
                .compose(RxSchedulers.<ResultBase<List<BannerInfo>>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<List<BannerInfo>>>() {
                    @Override
                    public void onSuccess(ResultBase<List<BannerInfo>> result) {
                        // The list comes straight from result.obj, so a null obj reaches the view
                        // as null.
                        if (view != null) view.showBanners(result.obj);
                    }

                    @Override
                    public void onFail2(int code, String msg) {
                        // super.onFail2 keeps the shared failure handling, and the toast is added
                        // after it.
                        super.onFail2(code, msg);
                        if (view != null) view.showToast(msg);
                    }
                }, new ErrorConsumer()));
    }

    /** First page of the classroom videos. */
    public void loadCaseClasses() {
        // A fresh PageParamsBase asks for page 1 with 10 items.
        addSubscription(dataSource.getCaseClasses(new PageParamsBase())
                .compose(RxSchedulers.<ResultBase<PageInfoBase<CaseClassInfo>>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<PageInfoBase<CaseClassInfo>>>() {
                    @Override
                    public void onSuccess(ResultBase<PageInfoBase<CaseClassInfo>> result) {
                        // For paged responses a null page is skipped; otherwise only datas, the
                        // items of that first page, is shown.
                        if (view != null && result.obj != null) view.showCaseClasses(result.obj.datas);
                    }

                    @Override
                    public void onFail2(int code, String msg) {
                        super.onFail2(code, msg);
                        if (view != null) view.showToast(msg);
                    }
                }, new ErrorConsumer()));
    }

    /** First page of the releases of one type (1 authoritative releases, 2 recalls). */
    public void loadAuthors(int type) {
        // For example loadAuthors(2) sends page 1, size 10 and type 2.
        AuthorReleasePageParams params = new AuthorReleasePageParams();
        params.type = type;
        addSubscription(dataSource.getAuthorReleasePage(params)
                .compose(RxSchedulers.<ResultBase<PageInfoBase<AuthorReleaseInfo>>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<PageInfoBase<AuthorReleaseInfo>>>() {
                    @Override
                    public void onSuccess(ResultBase<PageInfoBase<AuthorReleaseInfo>> result) {
                        if (view != null && result.obj != null) view.showAuthors(result.obj.datas);
                    }

                    @Override
                    public void onFail2(int code, String msg) {
                        super.onFail2(code, msg);
                        if (view != null) view.showToast(msg);
                    }
                }, new ErrorConsumer()));
    }

    /** First page of the signed-in car owner's search history. */
    public void loadSearchHistory() {
        // There is no onFail2 override here, so a failure envelope gets only ResultAction's
        // default handling and no toast.
        addSubscription(dataSource.getMySearchHistoryList(new PageParamsBase())
                .compose(RxSchedulers.<ResultBase<PageInfoBase<SearchHistoryInfo>>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<PageInfoBase<SearchHistoryInfo>>>() {
                    @Override
                    public void onSuccess(ResultBase<PageInfoBase<SearchHistoryInfo>> result) {
                        if (view != null && result.obj != null) view.showSearchHistory(result.obj.datas);
                    }
                }, new ErrorConsumer()));
    }

    /** First page of the stores the store query gives for these params. */
    public void loadStores(StoreParams params) {
        // params is sent exactly as the caller built it; HomeFragment fills in the coordinates,
        // and tokenCode when needed, before calling.
        addSubscription(dataSource.getStoreList(params)
                .compose(RxSchedulers.<ResultBase<PageInfoBase<StoreInfo>>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<PageInfoBase<StoreInfo>>>() {
                    @Override
                    public void onSuccess(ResultBase<PageInfoBase<StoreInfo>> result) {
                        if (view != null && result.obj != null) view.showStores(result.obj.datas);
                    }

                    @Override
                    public void onFail2(int code, String msg) {
                        super.onFail2(code, msg);
                        if (view != null) view.showToast(msg);
                    }
                }, new ErrorConsumer()));
    }
}
