/*
 * Wraps one slot label; house is computed once, when the object is built, and canselect, true by
 * default, is the only mutable field.
 */
package com.fenvenor.haoche.entity.uimodel

/**
 * A reservation time slot. house is the hour of a "HH:mm" time, and 24 for a slot without a clock
 * time (such as waiting at the store), so on the day itself a slot can be chosen while the hour is
 * below it.
 */
data class TimeInfo(val time: String) {
    var canselect: Boolean = true
    /**
     * For example "09:30" gives 9 and "12" gives 12, while a label with no leading number, such as
     * "now", gives 24.
     */
    val house: Int = time.substringBefore(":").toIntOrNull() ?: 24
}
