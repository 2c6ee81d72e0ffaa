/*
 * Keeps the IM context and account in static fields, so init must run before getContext is used;
 * an account, once set, lasts until it is set again.
 */
package com.fenvenor.haoche.im;

import android.content.Context;

/**
 * The IM side of the signed-in state: the application context and the IM account (lower-cased).
 */
public class ImSession {
    private static Context context;
    private static String account;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold an activity alive.
        ImSession.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        ImSession.account = account;
    }
}
