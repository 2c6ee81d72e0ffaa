// Stand-in for the NetEase IM UIKit's internals: holds the options given to NimUIKit.init.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.UIKitOptions;

public class NimUIKitImpl {
    private static UIKitOptions options = new UIKitOptions();

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void setOptions(UIKitOptions uiKitOptions) {
        options = uiKitOptions;
    }
}
