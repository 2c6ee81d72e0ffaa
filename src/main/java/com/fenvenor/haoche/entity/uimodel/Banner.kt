/*
 * Anything that can supply a banner's display source, which is returned untyped.
 */
package com.fenvenor.haoche.entity.uimodel

interface Banner {
    fun displayUrl(): Any
}
