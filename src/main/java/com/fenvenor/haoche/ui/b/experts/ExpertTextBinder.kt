/*
 * Sets a possibly null string into a TextView as text, using "" for null, and disables the view
 * first.
 */
package com.fenvenor.haoche.ui.b.experts

import android.widget.TextView

object ExpertTextBinder {

    fun setText(textView: TextView, text: String?) {
        val tv = textView
        applyText(tv, text)
    }

    private fun applyText(tv: TextView, text: String?) {
        tv.isEnabled = false
        tv.text = text ?: ""
    }
}
