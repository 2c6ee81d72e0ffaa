/*
 * Read-only description of a vehicle model entry, covering maker, brand, model, emission standard,
 * displacement, images and row kind, with row and view constants in its companion.
 */
package com.fenvenor.haoche.entity.uimodel

interface CarType {

    val token :String
    /**
     *厂商
     */
     val fct_name: String

    /**
     *品牌
     */
     val ident_code: String
    /**
     *车型
     */
     val model_name: String
    /**
     *排放标准
     */
     val next_restrain: String
    /**
     *排量
     */
     val param: String
    /**
     *配置描述
     */
     val description: String
    /**
     *图片中字母
     */
     val pic_index: String
    /**
     *图片
     */
     val pic_url: String

    val image_url: String

    val type: Int

    /**
     * Arbitrary attached payload, which may be null.
     */
    val rellBody:Any?
    companion object{
        // TITLE and CONTEN are the two distinct row kind values, 0 and 1.
        const val TITLE = 0
        const val CONTEN = 1

        const val DETAIL_LIST_VIEW = 0
        const val SIMPLE_LIST_VIEW = 0
        const val GRID_LIST_VIEW = 0
    }
    val uIType: Int

}
