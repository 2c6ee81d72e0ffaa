// Stand-in for the NetEase IM SDK's per-message options of a custom message.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    /**
     * False by default here, unlike the SDK's CustomMessageConfig, whose flags all start at true.
     */
    public boolean enableHistory;
}
