/*
 * Error consumer for unbind requests that defers every message to the base handling.
 */
package com.fenvenor.haoche.ui.common.bind

import com.fenvenor.haoche.api.ErrorConsumer

class UnbindErrorHandler : ErrorConsumer() {
    override fun showError(s: kotlin.String?) {
        super.showError(s)
    }
}
