/*
 * ImageView extensions that load images through Glide. Each variant picks its own placeholder,
 * error drawable and transformation: plain, circle-cropped, or center-cropped with rounded
 * corners. loadImageAspectRatio first decodes the bitmap to resize the view to the image's ratio,
 * then loads the image again into the resized view. A null url is passed to Glide as an empty
 * string in every variant.
 */
package com.fenvenor.haoche.ext

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.Glide
import com.fenvenor.haoche.R

fun ImageView.loadImage(url: Any?) {
    Glide.with(this)
            .load(url ?: "").apply(RequestOptions()
                    .placeholder(R.drawable.default_imag)
                    .error(R.drawable.default_imag)
            ).into(this)
}

fun ImageView.loadImageNoDefault(url: Any?) {
    // Unlike loadImage, this sets no placeholder or error drawable.
    Glide.with(this)
            .load(url ?: "")
            .into(this)
}

fun ImageView.loadCircleImage(url: Any?) {
    Glide.with(this).load(url ?: "")
            .apply(RequestOptions.placeholderOf(R.drawable.default_imag).error(R.drawable.default_imag)
                    .circleCrop()
            )
            .into(this)
}

/**
 * 圆角图片
 * radius 圆角大小
 */
fun ImageView.loadRoundedCornerImage(url: String?, radius: Int) {
    // CenterCrop runs before RoundedCorners, so the corners are cut on the bitmap that already
    // fills the view. The radius is in pixels.
    Glide.with(this).load(url ?: "")
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
                    .error(R.drawable.default_imag)
            ).into(this)
}

/**
 * 圆角图片
 * radius 圆角大小
 */
fun ImageView.loadRoundedCornerBannerImage(url: String?, radius: Int) {
    // This matches loadRoundedCornerImage except that failures show the banner drawable.
    Glide.with(this).load(url ?: "")
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
                    .error(R.drawable.banner)
            ).into(this)
}

fun ImageView.loadImageAspectRatio(url: Any?) {
    val imgView = this
    Glide.with(imgView)
            .asBitmap()
            .load(url ?: "")
            .apply(RequestOptions().placeholder(R.drawable.default_imag).error(R.drawable.default_imag))
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    // When Glide clears this target, the view falls back to the placeholder it is
                    // given.
                    imgView.setImageDrawable(placeholder)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val resourceHeight: Int = resource.height
                    val resourceWidth: Int = resource.width
                    val imageViewWidth: Int = imgView.width
                    val vl = imgView.layoutParams
                    vl.width = imageViewWidth
                    // The height keeps the bitmap's ratio at the view's current width. For
                    // example, an 800×600 bitmap in a 360px-wide view gives 600/800×360 = 270. If
                    // the view has not been laid out yet, its width is 0, and so is the height.
                    vl.height = (resourceHeight * 1f / resourceWidth * imageViewWidth).toInt()
                    imgView.layoutParams = vl
                    // This second request draws into the view, sized by override to the view's
                    // current width and height.
                    Glide.with(imgView)
                            .asBitmap()
                            .load(url ?: "")
                            .override(imgView.width, imgView.height)
                            .apply(RequestOptions().placeholder(R.drawable.default_imag).error(R.drawable.default_imag))
                            .into(imgView)
                }
            })

}
