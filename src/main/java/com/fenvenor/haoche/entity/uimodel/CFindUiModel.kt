/*
 * Read-only fields of a find-list item: id, main image URL, text, lookOver and time.
 */
package com.fenvenor.haoche.entity.uimodel

interface CFindUiModel {
    val id: String
    val mainImageUrl: String
    val text: String
    val lookOver: String
    val time: String
}
