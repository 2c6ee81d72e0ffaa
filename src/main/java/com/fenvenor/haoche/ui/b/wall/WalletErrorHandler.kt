/*
 * Error handler for the wallet request: an ErrorConsumer subclass that adds nothing.
 */
package com.fenvenor.haoche.ui.b.wall

import com.fenvenor.haoche.api.ErrorConsumer

class WalletErrorHandler : ErrorConsumer()
