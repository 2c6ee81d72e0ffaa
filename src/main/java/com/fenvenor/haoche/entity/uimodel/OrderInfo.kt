package com.fenvenor.haoche.entity.uimodel

/**
 * An entry of the favourites list; the list shows no field of it.
 */
interface OrderInfo {
}
