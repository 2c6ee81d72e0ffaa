/*
 * Helpers for the user agreement and the privacy policy. showAgreement fetches an agreement's page
 * address from the service and opens it in WebViewActivity. The other two functions read and write
 * a stored flag that says whether the privacy dialog should still be shown. The agree button
 * clears this flag.
 */
package com.fenvenor.haoche.util

import android.content.Context
import com.fenvenor.haoche.App
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.entity.ProtocolInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.showToast

/*
 * 隐私政策/协议 工具类
 */

fun showAgreement(context: Context, type: Int) {
    val service = ServiceFactory.getService()
    // The type is sent to the service unchanged; the title below also depends on it.
    service.getServiceAgreement(type) // 1:用户协议  2.隐私权政策
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<ProtocolInfo>>() {
                override fun onSuccess(result: ResultBase<ProtocolInfo>) {
                    // 打开网页
                    WebViewActivity.launch(App.getInstance(), WebViewConfig().apply {
                        // The agreement page is opened from the application instance, with its URL
                        // taken from the protocol field of the result.
                        url = result.obj.protocol
                        // Only type 1 gets the user agreement title; every other type, including
                        // 2, gets the privacy policy title.
                        title = if ((1 == type)) "用户协议" else "隐私政策"
                    }, 0)

                }

                // When the service reports a failure, its message is shown as a toast after the
                // base handling runs.
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }

            }, object : ErrorConsumer() {
                // Left empty, so request errors show no message to the user.
                override fun showError(msg: String) {
                    // 错误信息不做处理
                }
            })

}

fun shouldShowPrivacyAgreement(): Boolean {
    // Defaults to true when nothing is stored, so the dialog shows until
    // setShowPrivacyAgreement(false) runs; both functions must use the same key.
    return SharedPrefUtils.getBoolean("showPrivacyAgreement", true)
}

fun setShowPrivacyAgreement(flag: Boolean) {
    SharedPrefUtils.putBoolean("showPrivacyAgreement", flag)
}
