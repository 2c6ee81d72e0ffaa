/*
 * Error consumer for project loading that shows the message as a toast after the base
 * ContextMessenger handling.
 */
package com.fenvenor.haoche.ui.store

import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.ext.showToast

class ServiceErrorCallback : ContextMessenger() {

    override fun showError(msg: String) {
        super.showError(msg)
        showToast( msg)

    }
}
