/*
 * Success handler for MainActivity's settings request; its onSuccess ignores the returned result
 * entirely.
 */
package com.fenvenor.haoche.ui.cases.main

import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.entity.ResultBase

class MainActivityResultObserver: ResultAction<ResultBase<Any>>(){
    override fun onSuccess(result: ResultBase<Any>) {
    }
}
