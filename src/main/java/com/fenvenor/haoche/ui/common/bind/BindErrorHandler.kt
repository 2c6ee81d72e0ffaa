/*
 * Error consumer for bind requests that keeps the base behaviour unchanged.
 */
package com.fenvenor.haoche.ui.common.bind

import com.fenvenor.haoche.api.ErrorConsumer

class BindErrorHandler : ErrorConsumer() {
}
