/*
 * Keeps a process-wide singleton that tracks created activities in a static stack and counts
 * started ones, once it is registered as activity lifecycle callbacks. Creation pushes an activity
 * and destruction removes it, so getTopActivity gives the most recently created activity still
 * alive. The start/stop counter logs when the app moves to the foreground or background.
 * checkLoginStatus clears login data and, for identity 2 or 0, shows one shared dialog whose
 * buttons either close it or open ChooseIdentityActivity and finish every tracked activity.
 */
package com.fenvenor.haoche.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.ui.ChooseIdentityActivity;

import java.util.Stack;

/**
 * 维护资源，activity栈等
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Marked volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ActivityStackManager instance = null;
    /**
     * Static and shared by the single instance. It is created together with the instance in
     * getInstance, or lazily by addActivity.
     */
    private static Stack<Activity> activityStack;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                    activityStack = new Stack<>();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public Activity getTopActivity() {
        Activity a = null;
        try {
            // lastElement throws on an empty stack; the catch turns that into a null return.
            a = activityStack.lastElement();
        } catch (Exception e) {
        }
        return a;
    }

    public void finishAll() {
        // finish only schedules destruction, so the stack does not change during the loop. The
        // later onActivityDestroyed removals find it already cleared.
        final int activityStackCount = activityStack.size();
        for (int i = 0; i < activityStackCount; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }


    /**
     * Started minus stopped activities. The step from 0 to 1 logs foreground and the step from 1
     * to 0 logs background.
     */
    private int activityStartCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++activityStartCount == 1) {
            LogUtils.logError("app", "App置于前台 ");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--activityStartCount == 0) {
            LogUtils.logError("app", "App置于后台 ");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    /**
     * 登录失效：清除登录信息，并按身份弹出重新登录对话框
     */
    AlertDialog loginDialog = null;
    /**
     * Clears the token and user info and sets the JPush alias to empty before any dialog, so an
     * identity other than 2 or 0 ends logged out with no prompt.
     */
    public void checkLoginStatus() {
        AccountManager.getInstance().saveToken(null);
        App.getInstance().setUserInfo(null);
        EventPoster.getInstance().postUserInfoUpdate();
        JPushAliasHelper.setAlias("");

        Integer identityState = AccountManager.getInstance().getIdentity();
        if (identityState == 2) {

            // The dialog is reused while loginDialog is non-null, so repeated calls show at most
            // one. It is bound to the top activity at the moment it is built, and each button
            // clears the field so the next call builds a new one.
            if (loginDialog == null) {
                loginDialog = new AlertDialog.Builder(getTopActivity()).setTitle("提示！")
                        .setMessage("登录失效，重新登录?")
                        .setNegativeButton("取消", (dialog, which) -> {
                            onLoginExpiredCancel(dialog, which);
                        })
                        .setPositiveButton("登录", (dialog, which) -> {
                            onLoginExpiredRelogin(dialog, which);
                        })
                        .setCancelable(false).create();
            }

            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        } else if (identityState == 0) {
            if (loginDialog == null) {
                loginDialog = new AlertDialog.Builder(getTopActivity()).setTitle("提示！").setMessage("登录失效，重新登录?")
                        .setNegativeButton("取消", (dialog, which) -> {
                            onReloginCancel(dialog, which);
                        })
                        .setPositiveButton("登录", (dialog, which) -> {
                            onReloginConfirm(dialog, which);
                        })
                        .setCancelable(false).create();
            }
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        }

    }

    /**
     * 重登录取消回调
     */
    private void onReloginCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        loginDialog = null;
    }

    private void onReloginConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The new screen is started before finishAll because getTopActivity returns null once the
        // stack is cleared. Its own creation comes later, so it is not among the finished
        // activities.
        ChooseIdentityActivity.start(getTopActivity());
        finishAll();
        loginDialog = null;
    }

    /**
     * 登录过期 取消回调
     */
    private void onLoginExpiredCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        loginDialog = null;
    }

    private void onLoginExpiredRelogin(DialogInterface dialog, int which) {
        // Same order as onReloginConfirm, but without dismissing the dialog first.
        ChooseIdentityActivity.start(getTopActivity());
        finishAll();
        loginDialog = null;
    }

}
