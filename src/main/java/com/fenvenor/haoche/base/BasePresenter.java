/*
 * Stores the view a presenter drives: attachView keeps it and detachView sets it back to null, so
 * subclasses must check view for null after detaching.
 */
package com.fenvenor.haoche.base;

public abstract class BasePresenter<T extends MvpView> implements Presenter<T> {

    protected T view;

    public BasePresenter() {
        getClass().getName();
    }

    /**
     * @see Presenter#attachView(Object)
     */
    @Override
    public void attachView(T view) {
        this.view = view;
    }

    /**
     * @see Presenter#detachView()
     */
    @Override
    public void detachView() {
        this.view = null;
    }
}
