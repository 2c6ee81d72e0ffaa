/*
 * Shows whether WeChat and Alipay accounts are bound, fetches the current state from the server,
 * and lets the user bind an unbound row through third-party authorization or unbind a bound row
 * after a confirmation dialog. Rows are fixed by position, 0 for WeChat and 1 for Alipay, while
 * the server type code is the reverse, 1 for WeChat and 0 for Alipay. WeChat binding runs through
 * ShareSDK and returns in this activity's listener callbacks. Alipay binding chains a signature
 * request, PayHelper authorization and an auth-code exchange. Successful bind, unbind and status
 * responses end by rewriting a row's label and refreshing the list.
 */
package com.fenvenor.haoche.ui.common.bind

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.BindAccountInfo
import com.fenvenor.haoche.entity.KVInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.PayHelper
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.ali.AuthResult

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import rx.Observer

class BindAccountActivity : BaseActivity(), PlatformActionListener {


    companion object {
        /**
         * Starts this screen from any context with an explicit intent that carries no extras.
         */
        fun launch(context: Context) {
            with(context) { startActivity(Intent(this, BindAccountActivity::class.java)) }
        }
    }

    /**
     * Both rows start as unbound until loadBindStatus replaces their labels. Every handler below
     * indexes rows by this order, so reordering the list would bind or unbind the wrong account.
     */
    val adapter: BindAccountAdapter by lazy {
        BindAccountAdapter(
            mContext,
            arrayListOf(
                KVInfo("微信", "未绑定"),
                KVInfo("支付宝", "未绑定")
            )
        )
    }

    /**
     * Created on first use, so it is only built once an Alipay authorization starts.
     */
    private val authHelper: PayHelper by lazy {
        PayHelper()
    }

    override fun getLayoutId(): Int = R.layout.activity_bind_account

    override fun initView() {
        super.initView()

        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(mContext)
            // The qualified name is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@BindAccountActivity.adapter
        }
        loadBindStatus()

        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // The row label decides the action, so the labels here must match the ones set
                // elsewhere exactly. A label that is neither unbound nor bound does nothing.
                if ((adapter.datas[position] as KVInfo).value.equals("未绑定")) {
                    // Position 0 is the WeChat row, and any other position is taken as Alipay.
                    if (position == 0) {
                        authorizeWechat()
                    } else {
                        authorizeAlipay()
                    }
                } else if ((adapter.datas[position] as KVInfo).value.equals("已绑定")) {
                    AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("是否解除绑定")
                        .setPositiveButton("确定") { _, _ ->
                            when (position) {
                                0 -> unbindAccount(1)
                                1 -> unbindAccount(0)
                            }
                        }
                        .setNegativeButton("取消", NoOpClickListener)
                        .show()
                }
            }

            // Returning false leaves long presses unconsumed.
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
    }

    private fun authorizeWechat() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        // Clearing a still-valid authorization makes authorize() run a fresh login, so onComplete
        // receives the current user.
        if (wechat.isAuthValid) {
            wechat.removeAccount(true)
        }

        wechat.setPlatformActionListener(this)

        // 使用SSO授权，通过客户单授权
        wechat.SSOSetting(false)
        // The outcome arrives in onComplete, onError or onCancel, because this activity is the
        // platform listener.
        wechat.authorize()
    }

    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
        LogUtils.logDebug(className, "onComplete() called with: p0 = [$p0], p1 = [$p1], p2 = [$p2]")
        // A null platform, user database or user id ends silently with no bind and no toast.
        // Otherwise the user id is bound as type 1, the WeChat row.
        p0?.let {
            it.db?.let {
                val openId = it.userId
                openId?.let { bindAccount(1, openId) }
            }
        }

    }

    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
        LogUtils.logDebug(className, "onError() called with: p0 = [$p0], p1 = [$p1], p2 = [$p2]")
        // The toast is posted with runOnUiThread, so it is shown on the main thread whichever
        // thread calls back.
        runOnUiThread {
            showToast("授权失败")
        }
    }

    override fun onCancel(p0: Platform?, p1: Int) {
        LogUtils.logDebug(className, "onCancel() called with: p0 = [$p0], p1 = [$p1]")
        runOnUiThread {
            showToast("授权取消")
        }
    }

    /**
     * Failures of the signature request go to AuthErrorHandler. A null signature object is handed
     * to PayHelper as it is.
     */
    private fun authorizeAlipay() {
        ServiceFactory.getService()
            .getAlipayAuthorizationSignature()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                }

                override fun onSuccess(base: ResultBase<String>?) {
                    authHelper.aliAuth(
                        this@BindAccountActivity, base?.obj,
                        object : PayHelper.AuthCallback {
                            override fun onAuthFailed(s: String?) {
                                showToast(s)
                            }

                            override fun onAuthSuccess(result: AuthResult?) {
                                LogUtils.logDebug(className, "onAuthSuccess() called with: authResult = [$result]")
                                // Exchanges the Alipay auth code, which may be null, for the value
                                // that is then bound as type 0.
                                ServiceFactory.getService()
                                    .getAlipayAuthorization(result?.authCode)
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(object : Observer<ResultBase<String>> {
                                        override fun onNext(base: ResultBase<String>?) {
                                            // let returns non-null Unit after binding, so the
                                            // failure toast shows only when the response or its
                                            // object is null.
                                            base?.obj?.let { bindAccount(0, it) }
                                                ?: showToast("授权失败")
                                        }

                                        override fun onCompleted() {
                                        }

                                        override fun onError(e: Throwable?) {

                                        }

                                    })

                            }

                        })
                }

            }, AuthErrorHandler())

    }

    private fun loadBindStatus() {
        // A null or empty weixin or alipay field marks that row unbound, and anything else marks
        // it bound. For example, weixin "abc" and alipay "" give row 0 bound and row 1 unbound. A
        // null response marks both rows unbound. The list is refreshed once, after both rows are
        // set.
        ServiceFactory.getService()
            .bindAccount()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<BindAccountInfo>>() {
                override fun onSuccess(base: ResultBase<BindAccountInfo>?) {
                    if (base?.obj?.weixin.isNullOrEmpty()) {
                        (adapter.datas[0] as KVInfo?)?.value = "未绑定"
                    } else {
                        (adapter.datas[0] as KVInfo?)?.value = "已绑定"
                    }

                    if (base?.obj?.alipay.isNullOrEmpty()) {
                        (adapter.datas[1] as KVInfo?)?.value = "未绑定"
                    } else {
                        (adapter.datas[1] as KVInfo?)?.value = "已绑定"
                    }
                    adapter.notifyDataSetChanged()
                }
            }, object : ErrorConsumer() {
                override fun showError(s: String?) {
                    super.showError(s)
                    // The message is toasted after the base handling runs.
                    showToast(s)
                }
            })

    }


    /**
     * @param type 1 for WeChat (first row), 0 for Alipay (second row)
     */
    private fun bindAccount(type: Int, token: String?) {
        // On success the matching row is marked bound, with type 1 setting row 0 and type 0
        // setting row 1. Any other type changes nothing. Failures go to BindErrorHandler.
        ServiceFactory.getService()
            .changeTieAccount(type, token)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                override fun onSuccess(base: ResultBase<String>?) {
                    when (type) {
                        1 -> {
                            (adapter.datas[0] as KVInfo?)?.value = "已绑定"
                            adapter.notifyDataSetChanged()
                        }

                        0 -> {
                            (adapter.datas[1] as KVInfo?)?.value = "已绑定"
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }, BindErrorHandler())
    }

    private fun unbindAccount(type: Int) {
        // Mirrors bindAccount with the same type-to-row mapping, but it sets the row back to
        // unbound on success. Failures go to UnbindErrorHandler.
        ServiceFactory.getService()
            .untieAccount(type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                override fun onSuccess(base: ResultBase<String>?) {
                    when (type) {
                        1 -> {
                            (adapter.datas[0] as KVInfo?)?.value = "未绑定"
                            adapter.notifyDataSetChanged()
                        }

                        0 -> {
                            (adapter.datas[1] as KVInfo?)?.value = "未绑定"
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }, UnbindErrorHandler())

    }

}
