/*
 * Error consumer that passes messages straight to the base handling.
 */
package com.fenvenor.haoche.ui.common.bind

import com.fenvenor.haoche.api.ErrorConsumer

class AuthErrorHandler : ErrorConsumer() {
    override fun showError(s: kotlin.String?) {
        super.showError(s)
    }
}
