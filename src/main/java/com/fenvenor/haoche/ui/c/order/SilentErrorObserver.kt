/*
 * Error observer whose showError does nothing, so failures stay hidden from the user.
 */
package com.fenvenor.haoche.ui.c.order

import com.fenvenor.haoche.api.ContextMessenger

/**
 * 默认的不提示错误
 */
class SilentErrorObserver : ContextMessenger() {

    override fun showError(msg: String) {

    }
}
