/*
 * Abstract base for the app's screens that fixes the order of startup work. onCreate injects
 * dependencies, hands itself to App.addActivity and registers on EventBus when usesEventBus is
 * true. It then sets the layout from getLayoutId, applies the immersion status bar and calls
 * initAfterCreate, initView and initData2 in that order. onDestroy calls App.removeActivity, nulls
 * activityContext, cancels subscriptions gathered by addSubscription and unregisters from
 * EventBus. Loading dialogs go through the injected LoadingDialogHelper, toasts through
 * CommonUtils, and top-bar clicks to three overridable handlers, while the static fromBackground
 * flag, shared by every instance, tracks the whole app leaving and returning to the foreground.
 */
package com.fenvenor.haoche.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.di.ActivityComponent;
import com.fenvenor.haoche.di.DaggerActivityComponent;
import com.fenvenor.haoche.di.module.BaseModule;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.ActivityStackManager;
import com.fenvenor.haoche.util.CommonUtils;
import com.fenvenor.haoche.util.LogUtils;
import com.fenvenor.haoche.widget.TopBar;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity implements TipCommonMvpView,
        TopBar.OnTopBarViewClickListener {

    /**
     * 上下文环境
     */
    protected Context activityContext;

    /** The same context, under the name the screens read it by. */
    public Context getMContext() {
        // Null before onCreate and after onDestroy, because activityContext is only assigned in
        // between; getContext returns this instead and is never null.
        return activityContext;
    }

    /**
     * Computed per instance from the runtime class, so it holds the concrete subclass's simple
     * name rather than BaseActivity.
     */
    protected String className = this.getClass().getSimpleName();

    /**
     * 设置全局变量
     */
    @Inject
    protected App app;

    /**
     * Package-private so the members injector in this package can set it; it stays null until
     * injectDependencies runs in onCreate, so the loading methods must not be called earlier.
     */
    @Inject
    LoadingDialogHelper loadingDialogHelper;

    /**
     * false means the app was last seen in the background or has not resumed yet; the next
     * onResume of any screen turns it true, and onStop turns it false only when no foreground
     * process of this package remains.
     */
    public static boolean fromBackground = false;
    private CompositeSubscription subscriptions;
    private ActivityComponent activityComponent;

    public ActivityComponent getActivityComponent() {
        // Built once per activity and cached, with the app-wide component from App as its parent
        // and a BaseModule wrapping this activity.
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .setComponent(App.getInstance().getAppComponent())
                    .setModule(new BaseModule(this))
                    .build();
        }
        return activityComponent;
    }


    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Reads activityContext, so it only works between onCreate and onDestroy; the decor view's
        // token covers the whole window, whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            View view = getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 初始化沉浸状态栏
     */
    public ImmersionBar initImmersionBar() {
        // Returns the configuration without applying it, so the caller must call init() as
        // onCreate does; it looks up R.id.topBar, so it must run after setContentView.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(findViewById(R.id.topBar));
        immersionBar.statusBarDarkFont(true);
        immersionBar.autoDarkModeEnable(true);
        return immersionBar;
    }

    /**
     * 绑定布局文件
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 是否注入EventBus
     * 需要用到EventBus的的子类Override此方法返回true
     */
    protected boolean usesEventBus() {
        // Read in both onCreate and onDestroy, so an override must return the same value each time
        // for register and unregister to pair up.
        return false;
    }


    /**
     * 添加基本网络请求到基本类管理
     *
     * @param s / RxSubscription
     */
    protected void addSubscription(Subscription s) {
        // The composite is created on first use; in RxJava 1 an unsubscribed CompositeSubscription
        // cancels anything added later at once, so adds after onDestroy are cancelled immediately.
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    /**
     * Drops the cached images (memory at once, disk in the background), so that changed pictures
     * such as the user's avatar load again.
     */
    public void clearCaches() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it; the thread
        // captures the application context, not the activity.
        Glide.get(this).clearMemory();
        final Context appContext = getApplicationContext();
        new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
    }

    public void checkLoginStatus() {
        ActivityStackManager.getInstance().checkLoginStatus();
    }

    /**
     * 依赖注入的入口
     */
    protected void injectDependencies() {
        // Runs right after super.onCreate so that app and loadingDialogHelper are set before
        // app.addActivity uses app.
        ActivityComponent component = getActivityComponent();
        component.injectBaseActivity(this);
    }

    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        // 检查前台是否是本程序自己的界面
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        // Getting no process list at all counts as not being in the foreground.
        if (runningAppProcessInfoList == null)
            return false;

        // 前台程序
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
            // Only a process named exactly as the package counts, so a separate process whose name
            // adds a colon and suffix to the package is ignored.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoggedIn() {
        String token = AccountManager.getInstance().getToken();
        // A null token and an empty token both mean logged out.
        return !TextUtils.isEmpty(token);
    }

    /**
     * 启动 activity，并结束自己
     */
    public void startActivityAndFinish(Class<?> activityClz) {
        startIntent(activityClz);
        this.finish();
    }


    /**
     * 跳转
     */
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * 默认加载状态
     */
    protected void showDefaultLoading() {
        // Shows the R.string.in_load text through showLoading(int).
        showLoading(R.string.in_load);
    }

    /**
     * 注册事件
     */
    protected void registerEventBus() {
        // EventBus throws when the class has no @Subscribe method, so a subclass returning true
        // from usesEventBus must declare one.
        EventBus.getDefault().register(this);
    }

    /**
     * 取消注册事件
     */
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化数据
     */
    public void initAfterCreate(Bundle savedInstanceState) {
    }


    /**
     * 是否需要沉浸状态栏
     */
    public boolean useImmersionBar() {
        return true;
    }

    /**
     * 取消所有 订阅
     */
    public void unsubscribeAll() {
        // Does nothing when addSubscription was never called.
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }

    @Override
    public void disMissLoading() {
        loadingDialogHelper.dismissLoading();
    }

    /**
     * 通过此方法减少findViewById的调用，只要初始化的时候传入就可以了
     */
    protected <T extends View> T getView(int id) {
        // The result type is inferred at the call site, so a view of another type fails with
        // ClassCastException at the assignment.
        return findViewById(id);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // Layouts without R.id.topBar are allowed; overrides should call super to keep top-bar
        // clicks routed to the handlers below.
        final  TopBar topBar = (TopBar) findViewById(R.id.topBar);
        if (topBar != null) {
            topBar.setOnTopBarViewClickListener(this);
        }
    }


    public void initData2() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        activityContext = this;
        app.addActivity(this);
        if (usesEventBus()) {
            registerEventBus();
        }
        // The layout is set before the status bar and initView because both look up R.id.topBar in
        // it.
        setContentView(getLayoutId());
        if (useImmersionBar()) {
            initImmersionBar().init();
        }
        // Subclass hooks run last, once injection, registration and layout are all in place.
        initAfterCreate(savedInstanceState);
        initView();
        initData2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);

        // After this, methods that read activityContext (hideSoftInput, startIntent(Class),
        // toggleKeyboard, focusInput) throw a NullPointerException.
        activityContext = null;
        unsubscribeAll();
        if (usesEventBus()) {
            unregisterEventBus();
        }
    }


    @Override
    protected void onResume() {
        // Trace: launching A finds the flag false, so A.onResume sets it true; opening B resumes B
        // before A stops, and A.onStop still sees a foreground process, so nothing changes;
        // pressing Home stops B with no foreground process, clearing the flag, and returning to B
        // runs this branch again.
        if (!fromBackground) {
            fromBackground = true;
            LogUtils.logError("测试", "程序从后台唤醒");
            app.isDebugMode = true;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Runs once the screen is hidden, so while another of the app's screens is in front the
        // flag stays true.
        if (!isAppInForeground()) {
            fromBackground = false;
            LogUtils.logError("测试", "程序进入后台");
            app.isDebugMode = false;
        }
        super.onStop();
    }

    public void onTopBarLeftClick() {
        // By default the left top-bar button closes this screen.
        finish();
    }

    public void onTopBarRightClick() {

    }

    public void onTopBarTextRightClick() {

    }

    @Override
    public void onTopBarViewClick(final View v) {
        // Ids other than the three top-bar buttons are ignored.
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

    @Override
    public void showLoading(String msg) {
        // This activity hosts the dialog through its support fragment manager.
        loadingDialogHelper.showLoadingText(this, msg);
    }

    @Override
    public void showToast(String message) {
        CommonUtils.showToast(message);
    }

    /**
     * 跳转到指定activity
     */
    public void startIntent(Class<?> clazz) {
        // Needs activityContext, unlike startIntent(Intent), so it fails after onDestroy.
        startActivity(new Intent(activityContext, clazz));
    }

    /**
     * 按指定时长显示Toast
     */
    public void showToastWithDuration(String msg, int duration) {
        CommonUtils.showToastWithDuration(msg, duration);
    }


    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard when hidden and closes it when shown; HIDE_NOT_ALWAYS leaves a
        // keyboard opened with SHOW_FORCED open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 聚焦输入
     */
    public void focusInput(final EditText et) {
        // The field is made focusable in touch mode first so requestFocus can succeed on a touch
        // screen; the toggle then opens the keyboard, but closes it if it was already showing.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showLoading(int resId) {
        loadingDialogHelper.showLoadingById(this, resId);
    }

}
