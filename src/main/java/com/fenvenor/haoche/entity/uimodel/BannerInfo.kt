/*
 * Gson-mapped banner record whose pic string serves as its Banner display source; every property
 * reads the JSON key of the same name.
 */
package com.fenvenor.haoche.entity.uimodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BannerInfo(
    @SerializedName("createBy")
    val createBy: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("delFlag")
    val delFlag: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("identity")
    val identity: Int,
    @SerializedName("jumpId")
    val jumpId: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("jumpUrl")
    val jumpUrl: String,
    @SerializedName("pic")
    val pic: String,
    @SerializedName("updateBy")
    val updateBy: String,
    @SerializedName("updateTime")
    val updateTime: String
) : Banner {
    /**
     * Returns the pic URL string as the display source.
     */
    override fun displayUrl(): Any {
        return pic
    }

    /**
     * Returns the fixed title 详情 whatever the banner's fields hold.
     */
    fun title() :String{
        return "详情"
    }
}
