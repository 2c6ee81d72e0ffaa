/*
 * Error consumer for the wallet screen's store-info request, adding nothing to ErrorConsumer.
 */
package com.fenvenor.haoche.ui.m.activity

import com.fenvenor.haoche.api.ErrorConsumer

class MWallErrorHandler : ErrorConsumer()
