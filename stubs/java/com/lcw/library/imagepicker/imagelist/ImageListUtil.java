// Stands in for com.lcw.library.imagepicker.imagelist.ImageListUtil: shows one image or a list of
// images (local paths or URLs) full screen, in a dialog with a ViewPager; Back closes it.
package com.lcw.library.imagepicker.imagelist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class ImageListUtil {
    public static void showBigImage(Context context, String image) {
        showBigImagesStr(context, new ArrayList<>(Collections.singletonList(image)), 0);
    }

    public static void showBigImagesStr(Context context, ArrayList<String> images, int position) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.BLACK);
        ShowImagesViewAdapter adapter = new ShowImagesViewAdapter(context, images);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
