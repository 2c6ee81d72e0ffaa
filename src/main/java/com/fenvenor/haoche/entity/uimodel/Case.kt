/*
 * Marker type for cases, whose companion supplies a sample list.
 */
package com.fenvenor.haoche.entity.uimodel

interface Case {
    companion object{
        /**
         * Builds a fresh list of four CaseImpl instances on each read.
         */
        val datas:List<Case>
            get() = listOf(CaseImpl(),CaseImpl(),CaseImpl(),CaseImpl())
    }
}
