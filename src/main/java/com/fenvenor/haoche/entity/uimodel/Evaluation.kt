/*
 * Contract for one user review: its author, avatar, score, time, level text and labels.
 */
package com.fenvenor.haoche.entity.uimodel

interface Evaluation {
    var userName:String

    var profilePicture:String

    var score: Float

    var time: String

    val scoreLevel: String// { "好评"   "中评" 差评
    fun getlabel(): List<String>
}
