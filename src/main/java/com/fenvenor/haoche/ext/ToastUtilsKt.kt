/*
 * Every showToast overload ends in showCustomToast. That function lazily builds one shared,
 * centered, short Toast from the application context with a custom layout, then rewrites its text
 * and shows it again on each call.
 */
@file:JvmName("ToastUtilsKt")
package com.fenvenor.haoche.ext

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R

/**
 * A single toast is kept, so a new message replaces the text of the one already on screen.
 */
private var toast: Toast? = null

private fun showCustomToast(context: Context, msg: String?) {
    val v: View? = if (toast == null) {
        toast = Toast(context.applicationContext)
        val view = LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.view_custom_toast, null)
        toast?.view = view
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_SHORT
        view
    } else {
        // Later calls reuse the view inflated on the first call.
        toast?.view!!
    }
    setToastContent(v, msg)
    toast?.show()
}

private fun setToastContent(view: View?, content: String?) {
    if (null == view) {
        return
    }
    val bg = view.getBackground()
    // Every call sets the background to 150 of 255 alpha on the same drawable instance.
    bg.alpha = 150

    val msgTxt = view.findViewById<TextView>(R.id.msg_tv)
    val statusIv = view.findViewById<ImageView>(R.id.img_status)
    // The status icon is always hidden; only the text shows.
    statusIv.visibility = View.GONE

    msgTxt.text = content ?: ""
}

fun PopupWindow.showToast(msg: String) {
    val context = contentView.context
    showCustomToast(context, msg)
}


fun Activity.showToast(msg: String) {
    showCustomToast(this, msg)
}

fun Fragment.showToast(msg: String) {
    // A detached fragment has no activity, so nothing is shown.
    activity?.let { showCustomToast(it, msg) }
}



fun showToast(msg: String?) {
    showCustomToast(App.getInstance(), msg)
}
