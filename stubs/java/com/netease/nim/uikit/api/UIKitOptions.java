// Stand-in for the NetEase IM UIKit's options (as customised by the app).
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Longest text the input box accepts. */
    public int maxInputTextLength = 5000;
    public String appCacheDir;
    /** Bubble backgrounds of sent and received messages (0 = none). */
    public int messageRightBackground;
    public int messageLeftBackground;
}
