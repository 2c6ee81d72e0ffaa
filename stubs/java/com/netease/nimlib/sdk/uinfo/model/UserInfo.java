// Stand-in for the NetEase IM SDK's user profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
}
