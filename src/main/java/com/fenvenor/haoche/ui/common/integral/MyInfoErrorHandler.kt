/*
 * Error consumer for loadMyInfo's request; everything it does comes from ErrorConsumer.
 */
package com.fenvenor.haoche.ui.common.integral

import com.fenvenor.haoche.api.ErrorConsumer

class MyInfoErrorHandler : ErrorConsumer()
