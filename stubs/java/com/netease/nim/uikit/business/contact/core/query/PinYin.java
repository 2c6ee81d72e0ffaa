// Stand-in for the NetEase IM UIKit's pinyin index of the contact search. The stand-in has no
// contact search, so there is nothing to build.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    public static void init(Context context) {
    }

    public static void validate() {
    }
}
