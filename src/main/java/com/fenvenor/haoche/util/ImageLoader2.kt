/*
 * A Kotlin object whose helpers are called like statics.
 */
package com.fenvenor.haoche.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import com.fenvenor.haoche.ext.loadImage

/**
 * Static image helpers for adapters and screens: loads go through ImageView.loadImage (default
 * image while loading and on error).
 */
object ImageLoader2 {
    /**
     * The context is never used, and a null ImageView makes the call a no-op that returns null;
     * load and loadImage behave the same.
     */
    fun load(context: Context?, imageView: ImageView?, url: Any?) = imageView?.loadImage(url)

    fun loadImage(context: Context?, imageView: ImageView?, url: Any?) = imageView?.loadImage(url)

    /** Draws the view as it is now into a bitmap of its size. */
    fun viewToBitmap(view: View): Bitmap {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
