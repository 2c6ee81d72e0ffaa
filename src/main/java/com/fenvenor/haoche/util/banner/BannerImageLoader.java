/*
 * Supplies banner pages: d makes a centre-cropped ImageView for a page, and b has Glide load the
 * page's item, here a URL string, into that view.
 */
package com.fenvenor.haoche.util.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Banner page loader for image addresses (the banner is given a list of URL strings).
 */
public class BannerImageLoader implements com.youth.banner.d.b_2<ImageView> {
    @Override
    public void b(Context context, Object path, ImageView view) {
        // Glide.with(view) ties the load to the lifecycle of the screen that holds the view.
        Glide.with(view).load(path).into(view);
    }

    @Override
    public ImageView d(Context context, Object path) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
