// Stands in for the image loader interface of the lcw ImagePicker library: the app's loaders
// (util.GlideImageLoader, util.ImagePickerLoader) implement it; the picker draws thumbnails with it.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
