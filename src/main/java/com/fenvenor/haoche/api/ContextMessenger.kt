/*
 * Sends ErrorConsumer messages to a toast; both branches end in CommonUtils.showToast, because the
 * Context extension delegates there.
 */
package com.fenvenor.haoche.api

import android.content.Context
import com.fenvenor.haoche.ext.showToast
import com.fenvenor.haoche.util.CommonUtils

/**
 * 全局异常处理
 */
open class ContextMessenger(private val mContent: Context? = null) : ErrorConsumer() {
    override fun showError(msg: String) {
        mContent?.showToast(msg)?:CommonUtils.showToast(msg)
    }
}
