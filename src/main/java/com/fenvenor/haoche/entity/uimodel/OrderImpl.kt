package com.fenvenor.haoche.entity.uimodel

/**
 * Stateless OrderInfo used to fill the favourites list.
 */
class OrderImpl : OrderInfo {
}
