/*
 * Returns a File for pic.jpg in the app's internal files directory, the same path on every call.
 */
package com.fenvenor.haoche.ui.mycar;

import android.content.Context;

import java.io.File;

public class PicFileHelper {
    public static File getPicFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
