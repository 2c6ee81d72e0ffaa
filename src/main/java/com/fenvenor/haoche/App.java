/*
 * Runs once per process when the Application is created: onCreate records the singleton, builds
 * the Dagger component from an AppModule and injects accountManager, then registers
 * ActivityStackManager for activity lifecycle callbacks. The in-memory user lives in userInfo and
 * userId, which only keepUser changes, so the two never drift apart. getUserInfo fills the cache
 * lazily from accountManager, setUserInfo updates the cache and then persists the user, and
 * finishAllAndClear closes the activities and drops the cache.
 */
package com.fenvenor.haoche;

import android.app.Activity;
import android.app.Application;

import com.fenvenor.haoche.di.AppComponent;
import com.fenvenor.haoche.di.DaggerAppComponent;
import com.fenvenor.haoche.di.module.AppModule;
import com.fenvenor.haoche.entity.UserInfo;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.ActivityStackManager;

import javax.inject.Inject;

/**
 * The application: builds the app-wide Dagger component, keeps the signed-in user and the
 * activity stack.
 */
public class App extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static App instance;

    /**
     * Filled by appComponent.injectApp in onCreate and null before that, so getUserInfo and
     * setUserInfo rely on onCreate having run.
     */
    @Inject
    AccountManager accountManager;

    private AppComponent appComponent;
    private UserInfo userInfo;
    /**
     * The signed-in user's id ("" when signed out), kept with userInfo. A field, as Context has a
     * hidden getUserId() of its own.
     */
    public String userId = "";
    /** True while the app is in the foreground (BaseActivity sets it). */
    public boolean isDebugMode;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.builder().setModule(new AppModule(this)).build();
        // Injection has to follow build() and come before any use of accountManager.
        appComponent.injectApp(this);
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /** The signed-in user, read back from the stored profile after a restart; null when signed out. */
    public UserInfo getUserInfo() {
        // A null cache is not remembered as "signed out", so while no user is stored every call
        // asks accountManager again.
        if (userInfo == null) {
            keepUser(accountManager.getUserInfo());
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        keepUser(userInfo);
        accountManager.saveUserInfo(userInfo);
    }


    private void keepUser(UserInfo info) {
        userInfo = info;
        // A user whose id is null still leaves userId as "" and never null.
        userId = info == null || info.id == null ? "" : info.id;
    }

    public void addActivity(Activity activity) {
        ActivityStackManager.getInstance().addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        ActivityStackManager.getInstance().removeActivity(activity);
    }

    /** Closes every activity and forgets the in-memory user. */
    public void finishAllAndClear() {
        ActivityStackManager.getInstance().finishAll();
        // Only the memory copy is dropped; nothing here touches what accountManager stored, so a
        // later getUserInfo asks accountManager again.
        keepUser(null);
    }
}
