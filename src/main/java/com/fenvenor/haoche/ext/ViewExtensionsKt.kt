/*
 * View helpers. They cover password toggling, trimmed-text checks, recursive selection and a
 * debounced click listener. click and clickWithTrigger store a delay and the last click time in
 * view tags. checkClickInterval compares the two and refreshes the time on every tap.
 * setDefaultStyle passes fixed numbers and resource colors to an e_2.
 */
package com.fenvenor.haoche.ext

import android.content.Context
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import c.a.a.e.e_2
import com.fenvenor.haoche.R

fun togglePasswordVisibility(view: View, edit: EditText) {
    // The view's selected state tracks visibility: selected shows the password as plain text.
    val selected = !view.isSelected
    view.isSelected = selected
    if (selected) {
        edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
    } else {
        edit.transformationMethod = PasswordTransformationMethod.getInstance()
    }
}

// 点击间隔，保存在 View 的 tag 中
private var <T : View> T.triggerDelay: Long
    get() = if (this.getTag(1123461123) != null) this.getTag(1123461123) as Long else -1
    set(value) {
        // The value is stored boxed under a fixed tag key. The getter returns -1 when the tag is
        // unset.
        setTag(1123461123, value)
    }
// 上次点击时间，保存在 View 的 tag 中
private var <T : View> T.lastClickTime: Long
    get() = if (this.getTag(1123460103) != null) this.getTag(1123460103) as Long else 0
    set(value) {
        setTag(1123460103, value)
    }

/**
 * Without clickWithTrigger on the same view, the delay is -1, so any interval passes and click
 * does not throttle.
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener {
    if (checkClickInterval(this@click)) {
        block(it as T)
    }
}

fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (checkClickInterval(this@clickWithTrigger)) {
            block(it as T)
        }
    }
}

private fun <T : View> checkClickInterval(v: T): Boolean {
    val currentTimeMillis = System.currentTimeMillis()
    // Rejected taps also update lastClickTime. With a 600ms delay, taps at 1000, 1400 and 1900
    // allow only the first, because each gap is under 600ms from the previous tap.
    val clickAllowed = (currentTimeMillis - v.lastClickTime) >= v.triggerDelay
    v.lastClickTime = currentTimeMillis
    return clickAllowed
}

/**
 * 去除两端空格后获取内容
 */
fun <T : TextView> T.getTrimmedText(): String {
    return text.toString().trim()
}

fun <T : TextView> T.isEmptyText(): Boolean {
    return TextUtils.isEmpty(text.toString().trim())
}

fun <T : TextView> T.isNotEmptyText(): Boolean {
    return !isEmptyText()
}

fun ViewGroup.setChildrenSelected(isSelected: Boolean) {
    // Only leaf views are marked; nested ViewGroups are recursed into but never set selected
    // themselves.
    for (i in 0 until childCount) {
        getChildAt(i).let {
            if (it is ViewGroup) {
                it.setChildrenSelected(isSelected)
            } else {
                it.isSelected = isSelected
            }
        }
    }
}


fun <T : e_2> T.setDefaultStyle(mContext: Context) {
    // Each value is either a fixed number or a color resolved from mContext.
    this.x(44)
    this.s(14)
    this.E(15)
    this.z(true)
    this.y(ContextCompat.getColor(mContext, R.color.text_color_e6))
    this.r(ContextCompat.getColor(mContext, R.color.gray_999))
    this.v(ContextCompat.getColor(mContext, R.color.colorAccent))
    this.t(ContextCompat.getColor(mContext, R.color.colorAccent))
    this.D(ContextCompat.getColor(mContext, R.color.text_black))
    this.C(ContextCompat.getColor(mContext, R.color.text_color_e6))
}
