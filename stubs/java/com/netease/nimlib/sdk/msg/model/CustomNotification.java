// Stand-in for the NetEase IM SDK's custom (non-message) notification.
package com.netease.nimlib.sdk.msg.model;

public interface CustomNotification {
    String getContent();
}
