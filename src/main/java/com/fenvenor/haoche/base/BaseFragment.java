/*
 * Abstract base for the app's fragments, mirroring BaseActivity on top of SimpleImmersionFragment.
 * onCreate captures the host activity, injects app and loadingDialogHelper through a lazily built
 * AppComponent2 and optionally registers on EventBus. onCreateView inflates getLayoutId into
 * rootView and calls initView, and initData then runs once per created view, right away or on the
 * first resume depending on useLazyLoad. onDestroy unregisters from EventBus and cancels the
 * subscriptions gathered by addSubscription. Loading and toast calls go to the injected helper and
 * CommonUtils, and top-bar clicks to three handlers that do nothing by default.
 */
package com.fenvenor.haoche.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.di.AppComponent2;
import com.fenvenor.haoche.di.DaggerAppComponent2;
import com.fenvenor.haoche.di.module.DependencyModule;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.CommonUtils;
import com.fenvenor.haoche.widget.TopBar;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends com.gyf.immersionbar.components.SimpleImmersionFragment implements TipCommonMvpView,
        TopBar.OnTopBarViewClickListener {

    /**
     * Set from getActivity() in onCreate and never cleared.
     */
    protected Context activity;

    /**
     * 设置全局变量
     */
    @Inject
    protected App app;

    /**
     * Package-private so the members injector in this package can set it; it stays null until
     * onCreate has injected.
     */
    @Inject
    LoadingDialogHelper loadingDialogHelper;

    private CompositeSubscription subscriptions;


    protected AppComponent2 fragmentComponent;

    public AppComponent2 getFragmentComponent() {
        if (fragmentComponent == null) {
            // Built once per fragment and cached, with the app-wide component as dependency and a
            // DependencyModule wrapping this fragment.
            fragmentComponent = DaggerAppComponent2.builder()
                    .dependencies(App.getInstance().getAppComponent())
                    .module(new DependencyModule(this))
                    .build();
        }
        return fragmentComponent;
    }

    protected View rootView;

    /** The host activity, under the name the screens read it by. */
    public Context getMContext() {
        return activity;
    }
    /**
     * Computed per instance, so it holds the concrete subclass's simple name.
     */
    public String tag = this.getClass().getSimpleName();

    /**
     * 获取当前Fragment的布局
     */
    public abstract int getLayoutId();

    /**
     * 初始化沉浸状态栏
     */
    protected ImmersionBar createImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Looks the top bar up by id rather than by view, so it does not depend on rootView;
        // initImmersionBar applies the result.
        immersionBar.titleBar(R.id.topBar);
        immersionBar.statusBarDarkFont(true);
        return immersionBar;
    }

    /**
     * 取消注册事件
     */
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置在topBar右边添加文字
     */
    public void onTopBarTextRightClick() {
    }

    /**
     * 初始化视图控件
     */
    protected void initView() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    protected <T extends View> T findView(int id) {
        // Only valid after onCreateView has set rootView; with a wrong type the unchecked cast
        // fails at the caller's assignment.
        return (T) rootView.findViewById(id);
    }

    /**
     * 是否注入EventBus
     * 需要用到EventBus的的子类Override此方法返回true
     */
    protected boolean usesEventBus() {
        return false;
    }

    public boolean isLoggedIn() {
        String token = AccountManager.getInstance().getToken();
        return !TextUtils.isEmpty(token);
    }

    /**
     * Unlike BaseActivity, the left top-bar button does nothing unless overridden.
     */
    public void onTopBarLeftClick() {
    }

    /**
     * 注册事件
     */
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 默认加载状态
     */
    protected void showDefaultLoading() {
        // Uses a literal text, where BaseActivity uses a string resource.
        showLoading("加载中...");
    }


    /**
     * 取消所有 订阅
     */
    public void unsubscribeAll() {
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }

    /**
     * 添加基本网络请求到基本类管理
     *
     * @param s / RxSubscription
     */
    protected void addSubscription(Subscription s) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }


    @Override
    public void disMissLoading() {
        loadingDialogHelper.dismissLoading();
    }

    /**
     * 应用沉浸状态栏
     */
    @Override
    public void initImmersionBar() {
        createImmersionBar().init();
    }

    @Override
    public void showLoading(String s) {
        // getActivity() is null while the fragment is detached, so this must be called while
        // attached.
        loadingDialogHelper.showLoadingText(getActivity(), s);
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToast(msg);
    }


    @Override
    public void showLoading(int resId) {
        // Resolves the resource first, then takes the text path.
        showLoading(CommonUtils.getString(resId));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Injection goes through the component method named injectBaseActivity, passing this
        // fragment.
        getFragmentComponent().injectBaseActivity(this);
        if (usesEventBus()) {
            registerEventBus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Runs before onViewCreated, so the views exist before initData can run.
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the check in onCreate, so usesEventBus must keep returning the same value.
        if (usesEventBus()) {
            unregisterEventBus();
        }
        unsubscribeAll();
    }

    public void onTopBarRightClick() {
    }


    @Override
    public void onTopBarViewClick(View v) {
        switch (v.getId()) {
            case R.id.topBarImgBtnLeft:
                onTopBarLeftClick();
                break;
            case R.id.topBarImgBtnRight:
                onTopBarRightClick();
                break;
            case R.id.topBarTvRight:
                onTopBarTextRightClick();
                break;
            default:
                break;
        }
    }

    /**
     * Lazy fragments load their data when first shown (first onResume), the others as soon as
     * their view exists.
     */
    protected boolean useLazyLoad() {
        // With the default true, data loads on the first onResume after the view exists.
        return true;
    }

    private boolean dataLoaded;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset for each new view, so a fragment whose view is recreated loads its data again.
        // With lazy loading, onViewCreated clears the flag, the first onResume loads and later
        // resumes skip; without it, onViewCreated loads and onResume finds the flag already set.
        dataLoaded = false;
        if (!useLazyLoad()) {
            loadDataOnce();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDataOnce();
    }

    private void loadDataOnce() {
        // The flag is set before initData runs, so a call to loadDataOnce from within initData
        // does not load twice.
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
    }
}
