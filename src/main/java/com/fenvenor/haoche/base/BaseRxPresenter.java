/*
 * Presenter base that keeps the HaocheApi given to its constructor and a lazily created
 * CompositeSubscription of its Rx requests; detachView cancels them all before dropping the view.
 */
package com.fenvenor.haoche.base;

import com.fenvenor.haoche.api.HaocheApi;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseRxPresenter<T extends MvpView> extends BasePresenter<T> {


    private CompositeSubscription subscriptions;
    /**
     * 数据源接口
     */
    protected HaocheApi dataSource;

    public BaseRxPresenter(HaocheApi dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 添加基本网络请求到基本类管理
     *
     * @param s / RxSubscription
     */
    protected void addSubscription(Subscription s) {
        // Once detachView has unsubscribed the composite, RxJava 1 cancels anything added later at
        // once.
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    /**
     * 取消所有 订阅
     */
    public void unsubscribeAll() {
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }

    @Override
    public void detachView() {
        // Unsubscribing first stops pending results before the view reference is cleared.
        unsubscribeAll();
        super.detachView();
    }
}
