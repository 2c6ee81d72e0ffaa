// Stand-in for the NetEase IM UIKit's entry point. The account is the one logged in through
// NIMClient; there is no user data here, so user info is never found.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class NimUIKit {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String account);
    }

    /** Location messages are not part of the stand-in: a provider is accepted and not used. */
    public interface LocationProvider {
    }

    private static final UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return null;
        }
    };

    public static void init(Context context, UIKitOptions options) {
        // Only the options are kept in this stub; the UIKit also keeps the context and sets up its
        // caches.
        NimUIKitImpl.setOptions(options);
    }

    public static String getAccount() {
        return NIMClient.currentAccount();
    }

    public static void setLocationProvider(LocationProvider provider) {
    }

    /** Every message is shown as its text here, so tip view holders are not used. */
    public static void registerTipMsgViewHolder(Class<?> viewHolder) {
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }
}
