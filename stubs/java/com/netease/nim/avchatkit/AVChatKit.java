// Stand-in for the NetEase audio/video call kit. Calls need the IM server and a device, neither
// of which is here: starting a call tells the user that calls are unavailable.
package com.netease.nim.avchatkit;

import android.content.Context;
import android.widget.Toast;

import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;

public class AVChatKit {
    private static AVChatOptions avChatOptions;

    public static void init(AVChatOptions options) {
        avChatOptions = options;
    }

    /** The options given to init, or empty ones before it. */
    public static AVChatOptions getAvChatOptions() {
        if (avChatOptions == null) {
            avChatOptions = new AVChatOptions();
        }
        return avChatOptions;
    }

    /** No call screen shows names here. */
    public static void setUserInfoProvider(IUserInfoProvider provider) {
    }

    /**
     * The provider is dropped in this stub; the kit keeps it to name team members during calls.
     */
    public static void setTeamDataProvider(ITeamDataProvider provider) {
    }

    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        Toast.makeText(context, "音视频通话暂不可用", Toast.LENGTH_SHORT).show();
    }
}
