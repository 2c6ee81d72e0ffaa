/*
 * Supplies an error messenger whose showError silently drops every message.
 */
package com.fenvenor.haoche.ui.customer.order.serverorder

import com.fenvenor.haoche.api.ContextMessenger

internal class ErrorCallback : ContextMessenger() {
    override fun showError(msg: String) {
    }
}
