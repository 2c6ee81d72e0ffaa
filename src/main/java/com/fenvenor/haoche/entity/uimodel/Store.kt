/*
 * A read-only view of a store for the list and detail screens; nullable members such as id,
 * storeName and serviceArea must be checked before use, while the non-null ones are always
 * present.
 */
package com.fenvenor.haoche.entity.uimodel

/**
 * A store as the store lists and the store detail show it.
 */
interface Store {
    val id: String?
    val userId: String
    val storeName: String?
    val serviceStar: Float
    val praiseRate: String
    val distance: String
    val coupon: CharSequence
    val storeAvatar: String?
    val classOfService: String
    val businessHours: String
    val phone: String
    val contactNumber: String?
    val serviceArea: List<String>?
    fun storeDetailImag(): List<String>?
}
