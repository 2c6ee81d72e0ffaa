/*
 * Empty marker type for coupons, with no declared members.
 */
package com.fenvenor.haoche.entity.uimodel

interface Coupon {
}
