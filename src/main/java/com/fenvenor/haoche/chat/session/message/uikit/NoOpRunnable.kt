/*
 * Runnable with an empty run body that ConsultInputPanel posts after a delay.
 */
package com.fenvenor.haoche.chat.session.message.uikit

internal class NoOpRunnable : java.lang.Runnable {
    override fun run() {}
}
