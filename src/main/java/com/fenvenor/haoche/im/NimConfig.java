/*
 * Two static helpers: one derives an IM storage folder named nim inside the app's private files
 * directory, the other returns default SDK options.
 */
package com.fenvenor.haoche.im;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

/**
 * IM start settings: where the IM keeps its files, and the SDK options.
 */
public class NimConfig {

    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/nim";
    }

    public static SDKOptions buildSdkOptions(Context context) {
        return new SDKOptions();
    }
}
