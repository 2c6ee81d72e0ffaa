// Stand-in for the NetEase IM SDK's session types (only one-to-one sessions here).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
