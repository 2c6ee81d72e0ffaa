/*
 * Callback for the service-detail request that does nothing with a successful result.
 */
package com.fenvenor.haoche.ui.home.adapter

import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.ServiceInfo

class ServiceInfoSubscriber : ResultAction<ResultBase<ServiceInfo>>()  {
    override fun onSuccess(result: ResultBase<ServiceInfo>) {

    }
    /**
     * Adds nothing to the parent's failure handling.
     */
    override fun onFail2(code: Int, msg: String?) {
        super.onFail2(code, msg)
    }
}
