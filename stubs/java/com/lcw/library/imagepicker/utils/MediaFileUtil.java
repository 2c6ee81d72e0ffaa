// Stands in for com.lcw.library.imagepicker.utils.MediaFileUtil: tells video files by their extension.
package com.lcw.library.imagepicker.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MediaFileUtil {
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList("mp4", "m4v", "3gp", "3gpp", "3g2",
            "avi", "mkv", "mov", "wmv", "asf", "flv", "rm", "rmvb", "webm", "ts", "mpg", "mpeg"));

    public static boolean isVideoFileType(String path) {
        if (path == null) {
            return false;
        }
        int end = path.length();
        int q = path.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int dot = path.lastIndexOf('.', end - 1);
        return dot >= 0 && dot > path.lastIndexOf('/', end - 1)
                && VIDEO.contains(path.substring(dot + 1, end).toLowerCase(Locale.ROOT));
    }
}
