/*
 * Builds image URLs by joining the api_base_url string resource with a stored path.
 */
package com.fenvenor.haoche.util;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;

/**
 * File paths and names.
 */
public class FileUtil {
    /** A stored file's path relative to the backend, as a full URL. */
    public static String getImageUrl(String path) {
        String base = App.getInstance().getString(R.string.api_base_url);
        // One leading slash is dropped, so "/img/a.jpg" and "img/a.jpg" both give base +
        // "img/a.jpg"; the base string is used unchanged, whatever it ends with.
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }
}
