/*
 * Gson-mapped review record adapted to Evaluation: each interface property reads its parsed field,
 * and every setter discards the assigned value, so the object keeps what was parsed.
 */
package com.fenvenor.haoche.entity.uimodel

import com.google.gson.annotations.SerializedName

class EvaluationInfo(
    @SerializedName("commentLevel") val commentLevel: Int,
    @SerializedName("commentScore") val commentScore: Float,
    @SerializedName("createTime") val createTime: String,
    @SerializedName("id")val id: String,
    @SerializedName("libels") val libels: List<String>?,
    @SerializedName("userName") val userName1: String,
    @SerializedName("userPic") val userPic: String
): Evaluation {
    /**
     * The setter body is empty, so assigning profilePicture has no effect.
     */
    override var profilePicture: String
        get() = userPic
        set(value) {}

    override var score: Float
        get() =commentScore
        set(value) {}
    /**
     * A commentLevel of 0, 1 or 2 maps to 好评, 中评 or 差评; any other level yields an empty string.
     */
    override val  scoreLevel: String
        get() =
            when(commentLevel){
                0->"好评"
                1->"中评"
                2->"差评"
                else->""
            }
    override var time: String
        get() = createTime
        set(value) {}
    override var userName: String
        get() = userName1
        set(value) {}

    /**
     * When libels is absent from the JSON and parses as null, a new empty list is returned
     * instead.
     */
    override fun getlabel(): List<String> = libels ?: arrayListOf()
}
