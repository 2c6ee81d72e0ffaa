/*
 * Adapts the image picker's ImageLoader interface to Glide, loading whatever path the picker gives
 * into the target view.
 */
package com.fenvenor.haoche.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Loads the image picker's thumbnails and previews with Glide.
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host, so the
        // request is dropped when that host goes away.
        Glide.with(imageView).load(imagePath).into(imageView);
    }
}
