/*
 * An ErrorConsumer with no overrides, passed as loadUserInfo's error handler.
 */
package com.fenvenor.haoche.ui.c

import com.fenvenor.haoche.api.ErrorConsumer

internal class WallErrorHandler : ErrorConsumer()
