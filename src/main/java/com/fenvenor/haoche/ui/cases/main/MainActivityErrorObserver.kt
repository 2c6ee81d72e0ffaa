/*
 * Error handler for MainActivity's settings request; it keeps ErrorConsumer's behavior unchanged.
 */
package com.fenvenor.haoche.ui.cases.main

import com.fenvenor.haoche.api.ErrorConsumer

class MainActivityErrorObserver: ErrorConsumer() {
}
