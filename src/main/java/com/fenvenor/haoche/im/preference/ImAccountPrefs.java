/*
 * Reads and writes the IM credentials in a private preferences file. Every call looks the file up
 * through ImSession's context, so ImSession.init must run first.
 */
package com.fenvenor.haoche.im.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvenor.haoche.im.ImSession;

/**
 * The saved IM account and token (preferences "im_account").
 */
public class ImAccountPrefs {
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences prefs() {
        return ImSession.getContext().getSharedPreferences("im_account", Context.MODE_PRIVATE);
    }

    public static String getAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    /**
     * apply writes to disk in the background, but the new token can be read back from the same
     * preferences at once.
     */
    public static void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }
}
