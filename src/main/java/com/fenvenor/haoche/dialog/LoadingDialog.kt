/*
 * A fixed-size loading dialog. onCreate inflates view_loading_dialog, copies the stored message
 * into msg_tv, and styles the window as a translucent black square with no title and no dimming.
 */
package com.fenvenor.haoche.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import androidx.core.content.ContextCompat
import com.fenvenor.haoche.R
import com.fenvenor.haoche.ext.dp2Px
import android.widget.TextView

class LoadingDialog(context: Context) : Dialog(context) {

    private var message = ""
    /**
     * This is lateinit and assigned only in onCreate, so reading it before the dialog is first
     * created throws.
     */
    lateinit var messageView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null)
        setContentView(view)
        messageView = findViewById(R.id.msg_tv)
        messageView.text = message

        // 背景样式
        val drawable = ColorDrawable(ContextCompat.getColor(context, R.color.black))
        // An alpha of 120 out of 255 keeps the black background a little under half opaque.
        drawable.alpha = 120
        window?.setBackgroundDrawable(drawable)
        window?.setLayout(context.dp2Px(123f), context.dp2Px(123f))
        // A zero dim amount leaves the screen behind undimmed. Outside touches cannot cancel the
        // dialog, but the back key still can, because setCancelable is left at its default.
        window?.attributes?.dimAmount = 0f
        setCanceledOnTouchOutside(false)
    }


}
