// Stand-in for the NetEase IM UIKit's string helper.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    /** Number of characters of the text, each counted once. */
    public static int counterChars(String text) {
        return text == null ? 0 : text.length();
    }
}
