/*
 * Holds a function entry's image resource id, its title and an integer size.
 */
package com.fenvenor.haoche.entity

data class FunctionInfos(
    var img: Int,
    var title: String,
    var size: Int
)
