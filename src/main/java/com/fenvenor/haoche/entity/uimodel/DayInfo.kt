/*
 * Wraps a Calendar to give its weekday as a Chinese short name and its date in any
 * SimpleDateFormat pattern under the Chinese locale.
 */
package com.fenvenor.haoche.entity.uimodel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class DayInfo(
    var calendar: Calendar
) {
    val dayOfWeekName: CharSequence
        get() {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes arr;
            // Monday, 2, gives arr[1], which is 周一.
            return arr[calendar.get(Calendar.DAY_OF_WEEK) - 1]
        }
    var arr = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    fun getDateFormat(s: String): CharSequence {
        val date = calendar.time
        val format = SimpleDateFormat(s, Locale.CHINESE)
        return format.format(date)
    }

    override fun toString(): String {
        val date = calendar.time
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
        return "DayInfo(calendar=${format.format(date)})"
    }
}
