// Stand-in for the NetEase IM UIKit's user display helper. With no user data here, an account is
// shown as itself.
package com.netease.nim.uikit.business.uinfo;

public class UserInfoHelper {
    public static String getUserDisplayName(String account) {
        return account;
    }
}
