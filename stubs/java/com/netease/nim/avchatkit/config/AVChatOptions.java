// Stand-in for the NetEase audio/video call kit's options and call-event callbacks (as customised
// by the app: onAgree, onReject, activelyHangUpToEndOrders, orderId). No call takes place here,
// so the callbacks are never called.
package com.netease.nim.avchatkit.config;

import android.content.Context;

public class AVChatOptions {
    public Class<?> entranceActivity;
    public int notificationIconRes;
    /** Order of the call in progress. */
    public String orderId;

    public void logout(Context context) {
    }

    public void onAgree(String orderId, String chatId) {
    }

    public void onReject(String orderId, String chatId) {
    }

    public void activelyHangUpToEndOrders() {
    }
}
