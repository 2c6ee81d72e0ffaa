/*
 * Reads one flag from the private im_config preferences and falls back to true when it was never
 * set; it needs ImSession.init to have run, for its context.
 */
package com.fenvenor.haoche.im.preference;

import android.content.Context;

import com.fenvenor.haoche.im.ImSession;

/**
 * Whether IM notifications are shown (on unless switched off).
 */
public class NotificationConfigStore {

    public static boolean isNotificationEnabled() {
        return ImSession.getContext().getSharedPreferences("im_config", Context.MODE_PRIVATE)
                .getBoolean("notification_enabled", true);
    }
}
