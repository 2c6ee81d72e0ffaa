/*
 * Stateless singleton click listener that only shows a fixed toast, whatever view is clicked.
 */
package com.fenvenor.haoche.ui.home.adapter

import android.view.View
import com.fenvenor.haoche.ext.showToast

object BuyAndSellClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        showToast("蜜蜂买卖车")
    }
}
