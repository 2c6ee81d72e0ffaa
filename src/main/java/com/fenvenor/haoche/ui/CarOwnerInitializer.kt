/*
 * A Kotlin object with a single initialize method whose body is empty.
 */
package com.fenvenor.haoche.ui

/**
 * Called by LoginActivity1 before it opens the store home after a login whose identity could not
 * be changed.
 */
object CarOwnerInitializer {
    fun initialize() {
    }
}
