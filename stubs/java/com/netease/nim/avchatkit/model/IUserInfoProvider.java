// Stand-in for the NetEase audio/video call kit's user info source.
package com.netease.nim.avchatkit.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface IUserInfoProvider {
    String getUserDisplayName(String account);

    UserInfo getUserInfo(String account);
}
