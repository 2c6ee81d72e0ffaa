// Stand-in for the NetEase IM UIKit's emoticon helper. There is no emoticon art here, so text
// stays as typed.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;

public class MoonUtil {
    public static void replaceEmoticons(Context context, Editable text, int start, int count) {
    }
}
