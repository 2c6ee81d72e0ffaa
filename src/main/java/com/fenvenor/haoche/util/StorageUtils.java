/*
 * Saves bitmaps as JPEG files in the app's cache storage.
 */
package com.fenvenor.haoche.util;

import android.graphics.Bitmap;

import com.fenvenor.haoche.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StorageUtils {
    /** Writes the bitmap as a JPEG of that name into the app's cache folder and returns the file. */
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        File dir = App.getInstance().getExternalCacheDir();
        // External cache is preferred, and the internal cache is used when it is null; a file with
        // the same name is overwritten.
        File file = new File(dir != null ? dir : App.getInstance().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 100 is the highest JPEG quality; JPEG keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // A write failure is logged rather than thrown, and the same File is still returned.
            LogUtils.logErrorWithThrowable("StorageUtils", "saveBitmap failed", e);
        }
        return file;
    }
}
