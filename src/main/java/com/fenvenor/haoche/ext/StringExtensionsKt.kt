/*
 * String helpers for URL checks, image URLs and dates. getImageUrl passes http(s) URLs through
 * unchanged, turns null or empty into "", and hands other paths to FileUtil.
 */
@file:JvmName("StringExtensionsKt")

package com.fenvenor.haoche.ext

import com.fenvenor.haoche.util.FileUtil
import com.fenvenor.haoche.util.StringUtil

fun Int.fillZero(): String {
    return c.a.a.f.b_2.b(this)
}

fun String?.isHttpUrl(): Boolean {
    return this?.startsWith("http://") == true || this?.startsWith("https://") == true
}


fun String?.getImageUrl(): String {
    return when {
        this != null && isHttpUrl() -> this
        this == null || isEmpty() -> ""
        else -> FileUtil.getImageUrl(this)
    }
}


fun String?.formatDate(): String= StringUtil.getTimeStrFromFormatStr("yyyy-MM-dd",this)
