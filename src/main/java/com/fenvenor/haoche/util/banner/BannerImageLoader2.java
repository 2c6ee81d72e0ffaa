/*
 * Makes the same page views as BannerImageLoader, but each item is a Banner record, and its
 * displayUrl is what gets loaded.
 */
package com.fenvenor.haoche.util.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvenor.haoche.entity.uimodel.Banner;

/**
 * Banner page loader for banner records: shows the image of each record's displayUrl.
 */
public class BannerImageLoader2 extends BannerImageLoader {
    @Override
    public void b(Context context, Object path, ImageView view) {
        // Any item that is not a Banner fails the cast with a ClassCastException.
        Glide.with(view).load(((Banner) path).displayUrl()).into(view);
    }
}
