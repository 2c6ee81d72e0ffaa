/*
 * Holds a task entry: an image resource id, with title, type, explanation and size all kept as
 * strings.
 */
package com.fenvenor.haoche.entity

data class TaskInfo(
    var img: Int,
    var title: String,
    var type: String,
    var explain: String,
    var size: String
)
