/*
 * Holds one function entry's position, image resource id and title, plus a visibility flag that is
 * true by default.
 */
package com.fenvenor.haoche.entity

data class FunctionInfo(
    var position: Int,
    var img: Int,
    var title: String,
    var show : Boolean = true
)
