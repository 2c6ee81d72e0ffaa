/*
 * Error consumer whose showError adds nothing and passes each message to ErrorConsumer's own
 * handling.
 */
package com.fenvenor.haoche.ui.home.adapter

import com.fenvenor.haoche.api.ErrorConsumer

class ErrorSubscriber : ErrorConsumer() {
    override fun showError(msg: String) {
        super.showError(msg)
    }

}
