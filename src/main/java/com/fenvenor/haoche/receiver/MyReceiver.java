/*
 * Handles any broadcast sent to this receiver. It logs whether the user opened a notification or
 * only received a message. It then posts four refresh events, so order info, account data, system
 * messages and the circle request list reload.
 */
package com.fenvenor.haoche.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvenor.haoche.util.EventPoster;
import com.fenvenor.haoche.util.LogUtils;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Failures while reading the intent are printed and swallowed, so the refresh events below
        // are still posted.
        try {
            intent.getExtras();
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.logError("JPush", "[MyReceiver] 用户点击打开了通知");
            } else {
                LogUtils.logError("JPush", "[MyReceiver] 用户收到消息");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         *   刷新数据
         */
        EventPoster.getInstance().postOrderInfoUpdate();
        EventPoster.getInstance().postUserAccountRefresh();
        EventPoster.getInstance().postSystemMessageRefresh();
        EventPoster.getInstance().postCircleRequestListUpdate();
    }
}
