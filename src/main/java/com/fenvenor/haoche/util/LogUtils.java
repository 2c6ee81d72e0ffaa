/*
 * Thin wrappers over android.util.Log, with one default tag for untagged lines.
 */
package com.fenvenor.haoche.util;

import android.util.Log;

/**
 * The app's log lines.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "haoche";

    public static void logDebug(String tag, String msg) {
        // String.valueOf writes a null message as the text "null" instead of passing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebugDefault(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
