package com.fenvenor.haoche.entity.uimodel

/**
 * A filter chip of the store reviews: title, the count shown after it, its background, and the
 * commentLevel it filters by (null for all).
 */
data class EvaluationType(val title: String, var amount: String, val background: Int, val commentLevel: Int?)
