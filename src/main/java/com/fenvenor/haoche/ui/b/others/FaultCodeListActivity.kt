/*
 * Loads and lists the report entries for one fault code. start stores the code under the companion
 * key, and initView reads it back before calling loadFaultCodes. initView then attaches the lazily
 * created adapter to the RecyclerView. The request runs through RxSchedulers.applySchedulers. On
 * success the adapter receives result.obj.result.list, while the ResultAction failure path and the
 * ErrorConsumer path both hide the loading view and show the same toast.
 */
package com.fenvenor.haoche.ui.b.others

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.FaultCodeDetail
import com.fenvenor.haoche.entity.FaultCodeResult
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 故障码详情
 */
class FaultCodeListActivity : BaseActivity() {

    companion object {
        private var faultCodeExtraKey = "FAULTCODE"

        fun getExtraKey(): String = faultCodeExtraKey
        fun start(context: Context, gzm: String) {
            Intent(context, FaultCodeListActivity::class.java)
                .apply {
                    putExtra(getExtraKey(), gzm)
                    context.startActivity(this)
                }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_faultcodelist
    }

    /**
     * This value is replaced in initView by the code passed to start.
     */
    private var faultCode = "F1004"
    /**
     * The adapter is built once, on first access. The RecyclerView setup and the success callback
     * both go through getFaultCodeAdapter, so they share this one instance.
     */
    private val adapterLazy = lazy {
        FaultCodeAdapter(activityContext, R.layout.item_faultcodedetail, arrayListOf())
    }

    override fun initView() {
        faultCode = intent.getStringExtra(faultCodeExtraKey)
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        // The request starts before the RecyclerView is wired. Results still reach the screen
        // because they go into the same lazy adapter that is attached next.
        loadFaultCodes()
        findViewById<RecyclerView>(R.id.rl_code).apply {
            adapter = getFaultCodeAdapter()
            layoutManager = LinearLayoutManager(activityContext)
        }
    }

    fun loadFaultCodes() {
        showDefaultLoading()
        ServiceFactory.getService()
            .getCodeReport(faultCode)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<FaultCodeResult>>() {
                // Handles the failure path reported through ResultAction: it hides the loading
                // view and shows a generic network toast.
                override fun onFail2(errorCode: Int, msg: String) {
                    super.onFail2(errorCode, msg)
                    disMissLoading()
                    showToast("网络开小差呢！")
                }

                override fun onSuccess(result: ResultBase<FaultCodeResult>) {
                    disMissLoading()
                    // The server's message is shown even when the call succeeds.
                    showToast(result.msg)
                    with(result.obj) {
                        // Both result and its list are null-checked. If either is null, the
                        // adapter keeps whatever it held, which is empty on the first load.
                        if (this.result != null && this.result.list != null) {
                            val list = this.result.list!!
                            getFaultCodeAdapter().setData(list)
                        }
                    }
                }

            }, object : ErrorConsumer() {
                // Handles errors passed to the ErrorConsumer. It shows the same toast as onFail2,
                // so the two error paths look identical to the user.
                override fun showError(msg: String) {
                    disMissLoading()
                    showToast("网络开小差呢！")
                }
            })
    }


    /**
     * Declared inner so that convert can read the enclosing activity's fault code.
     */
    inner class FaultCodeAdapter(context: Context, layoutId: Int, data: ArrayList<FaultCodeDetail>) :
        BaseRecyclerAdapter<FaultCodeDetail>(context, layoutId, data) {
        override fun convert(holder: ViewHolder?, t: FaultCodeDetail, position: Int) {
            holder?.apply {
                // The code label comes from the activity, not the row, so every row shows the same
                // searched code.
                getView<TextView>(R.id.code).text = "故障码：" + getFaultCode()
                getView<TextView>(R.id.producer).text = "适用制造商：" + t.producer
                getView<TextView>(R.id.define_en).text = "定义英文：" + t.define_en
                getView<TextView>(R.id.define_cn).text = "定义中文：" + t.define_cn
                getView<TextView>(R.id.cate).text = "范畴类型: " + t.cate
                getView<TextView>(R.id.introduce).text = "背景描述 " + t.introduce
            }
        }

    }

    /**
     * Lets the inner adapter read the code that was searched.
     */
    fun getFaultCode(): String {
        return faultCode
    }

    fun getFaultCodeAdapter(): FaultCodeAdapter = adapterLazy.value

}
