/*
 * A shared click listener whose onClick does nothing.
 */
package com.fenvenor.haoche.ui

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 空实现，不执行任何操作
    }
}
