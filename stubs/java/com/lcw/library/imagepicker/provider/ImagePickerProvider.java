// Stands in for com.lcw.library.imagepicker.provider.ImagePickerProvider: the picker's FileProvider
// (camera output files); its authority is "<package name>.imagepicker.provider".
package com.lcw.library.imagepicker.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".imagepicker.provider";
    }
}
