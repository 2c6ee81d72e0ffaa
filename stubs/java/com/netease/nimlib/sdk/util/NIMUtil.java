// Stand-in for the NetEase IM SDK's process helper.
package com.netease.nimlib.sdk.util;

import android.content.Context;

public class NIMUtil {
    /** The app runs in one process here. */
    public static boolean isMainProcess(Context context) {
        // Always true in this stub, unlike the SDK, which answers false in the app's other
        // processes.
        return true;
    }
}
