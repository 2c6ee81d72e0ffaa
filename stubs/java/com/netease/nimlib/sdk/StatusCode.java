// Stand-in for the NetEase IM SDK's online status codes.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, PWD_ERROR;

    /** True for a status after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
