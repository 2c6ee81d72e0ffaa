/*
 * Bottom popup offering two map choices, where tapping the first option calls selectCallback with
 * 1 and the second with 2. The layout and handlers are set up once in init, and showAtBottom
 * displays the popup at the parent window's bottom.
 */
package com.fenvenor.haoche.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.ext.clickWithTrigger

class MapSelectPopup(context: Context) : BasePopupWindow(context) {
    init {
        mContext = context
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.popwindow_select_map, null)
        this.isFocusable = true
        this.setBackgroundDrawable(ColorDrawable(0))
        // The casts allow null, so a layout lacking either id just leaves that option without a
        // handler.
        val one_tv = contentView.findViewById(R.id.tv_1) as TextView?
        val two_tv = contentView.findViewById(R.id.tv_2) as TextView?
        one_tv?.clickWithTrigger {
            selectCallback.invoke(1)
        }
        two_tv?.clickWithTrigger {
            selectCallback.invoke(2)
        }
        this.contentView = contentView
        setOnDismissListener(this)
    }

    public override fun showAtBottom(parent: View) {
        super.showAtBottom(parent)
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Defaults to a no-op, and the handlers read it at click time, so a callback assigned after
     * construction still takes effect.
     */
    public var selectCallback: (i: Int) -> Unit = {}
}
