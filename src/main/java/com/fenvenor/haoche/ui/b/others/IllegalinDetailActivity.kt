/*
 * Shows traffic-violation records for one vehicle: four strings arrive as Intent extras, are sent
 * to getViolationRecords, and the JSON reply is parsed by hand into summary text views and a
 * RecyclerView list. The companion's start() stores the extras under its keys, and initView()
 * reads them back before calling loadDetail(). The subscriber's onNext turns the reply into an
 * IllegaliInfo or null and passes it to showInfo(), which fills the views and the DetailAdapter. A
 * loading indicator is shown before the request and dismissed in onCompleted or onError.
 */
package com.fenvenor.haoche.ui.b.others

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.StatusCodes
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.IllegaliInfo
import com.fenvenor.haoche.entity.IllegaliResultInfo
import com.fenvenor.haoche.entity.IllegaliSizeInfo
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_illegalindetail.*
import rx.Observer

class IllegalinDetailActivity : BaseActivity() {

    /**
     * initView replaces all four values before the request is sent, and a missing extra throws
     * there, so these initial values never reach the service.
     */
    private var chejia = "LSVAA0000A0000000"
    private var fadongji = "000000"
    private var chepai = "赣A00000"
    private var chepaiType = "02"

    /**
     * Created on first access, either in initView or in showInfo; it starts empty and showInfo
     * replaces its data.
     */
    val adapter by lazy {
        DetailAdapter(activityContext, R.layout.item_illegalindetail, ArrayList())
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_illegalindetail
    }

    fun loadDetail() {
        showDefaultLoading()
        // The arguments go in the order chejia, fadongji, chepaiType, chepai, which differs from
        // the field order above.
        ServiceFactory.getService().getViolationRecords(chejia, fadongji, chepaiType, chepai)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object :
                Observer<String> {

                override fun onNext(t: String?) {
                    LogUtils.logDebug(
                        className,
                        "onNext() called with: t = [${t}]"
                    )

                    // The reply is expected to hold code and message at the top level, and an
                    // object under result whose own result holds data or status.
                    val element = JsonParser().parse(t).asJsonObject
                    val code = element["code"]
                    // On a non-success code the server's message is toasted and the views stay
                    // unchanged; a non-object result is ignored silently.
                    if (code.asInt == StatusCodes.successCode) {
                        val result = element["result"]
                        if (result.isJsonObject) {
                            val jsonObject = result.asJsonObject
                            val resultItem = jsonObject["result"]
                            val number = jsonObject["number"]
                            if (resultItem.isJsonObject) {
                                val jsonResult = resultItem.asJsonObject
                                val data = jsonResult["data"]
                                // When data is an object, Gson maps the whole inner result;
                                // otherwise a zeroed IllegaliInfo carrying only status is built,
                                // so the summary reads 0 and the list is emptied.
                                if(data.isJsonObject){
                                    val info = Gson().fromJson(resultItem, IllegaliInfo::class.java)
                                    showInfo(info)
                                }else{
                                    val status = jsonResult["status"]
                                    //无违章数据
                                    showInfo(
                                        IllegaliInfo().apply {
                                            this.status = status.asString
                                            this.data = IllegaliSizeInfo().apply {
                                                this.count = "0"
                                                this.money = "0"
                                                this.deduction = "0"
                                            }
                                        }
                                    )
                                }


                            } else {
                                // A null info makes showInfo show the failure status with no
                                // counts.
                                showInfo(null)
                            }
                        }
                    } else {
                        showToast(element["message"].asString)
                    }


                }


                // RxJava 1 calls only one of onCompleted or onError, so the loading indicator is
                // dismissed exactly once.
                override fun onCompleted() {
                    disMissLoading()
                }

                override fun onError(e: Throwable?) {
                    disMissLoading()
                    showToast("网络开小差呢！")
                }
            })
    }


    /**
     * The extras must be read before loadDetail, because the request uses these fields.
     */
    override fun initView() {
        intent.apply {
            chejia = getStringExtra(getChejiaExtra())!!
            fadongji = getStringExtra(getFadongjiExtra())!!
            chepaiType = getStringExtra(getChepaiTypeExtra())!!
            chepai = getStringExtra(getChepaiExtra())!!
        }

        topbar.setOnTopBarViewClickListener(this)
        loadDetail()
        rl_detail.adapter = adapter
        rl_detail.layoutManager = LinearLayoutManager(activityContext)
    }


    private fun showInfo(info: IllegaliInfo?) {
        val statusStr = "业务受理状态："
        if (info != null) {
            // Only the string "1" counts as success; "0", null or any other value shows the
            // failure label.
            tv_status.text = if (info.status == "1") {
                statusStr + "成功"
            } else {
                statusStr + "失败"
            }
            val data = info.data
            size.text = "违章条数：" + data.count
            allprice.text = "罚款金额：" + data.money
            point.text = "总代扣分：" + data.deduction
            // A null list is replaced by an empty one, so rows from an earlier result are cleared.
            if (info.data.list != null) {
                adapter.setData(info.data.list!!)
            } else {
                adapter.setData(ArrayList())
            }

        } else {
            tv_status.text = statusStr + "失败"
        }


    }

    inner class DetailAdapter(
        context: Context?,
        layoutId: Int,
        data: ArrayList<IllegaliResultInfo>
    ) : com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter<IllegaliResultInfo>(
        context, layoutId, data
    ) {
        /**
         * Binds one violation row; the prefixed labels are written in Kotlin code, while the time,
         * point and price views show the raw values.
         */
        override fun convert(holder: ViewHolder?, t: IllegaliResultInfo, position: Int) {
            holder?.apply {
                (getView<TextView>(R.id.time)).text = t.date
                (getView<TextView>(R.id.point)).text = t.deduction
                (getView<TextView>(R.id.price)).text = t.wait_money
                // A null late_fine is set to empty text, so a recycled row does not keep the
                // previous item's value.
                if(t.late_fine != null){
                    (getView<TextView>(R.id.zhinajin)).text = t.late_fine
                } else {
                    (getView<TextView>(R.id.zhinajin)).text = ""
                }
                (getView<TextView>(R.id.address)).text = "违章地址：" + t.address
                (getView<TextView>(R.id.content)).text = "违章说明：" + t.detail
            }
        }

    }


    companion object {
        /**
         * The extra keys are shared by start() and initView(); both must use the same getter for
         * each value.
         */
        private var chejiaExtra = "CHEJIA"
        fun getChejiaExtra() = chejiaExtra

        private var fadongjiExtra = "FADONGJI"
        fun getFadongjiExtra() = fadongjiExtra

        private var chepaiTypeExtra = "CHEPAITYPE"
        fun getChepaiTypeExtra() = chepaiTypeExtra

        private var chepaiExtra = "CHEPAI"
        fun getChepaiExtra() = chepaiExtra

        /**
         * All four extras must be supplied, because initView asserts each one is non-null.
         */
        fun start(
            context: Context,
            chejia: String,
            fadongji: String,
            chepaitype: String,
            chepai: String
        ) {
            context.startActivity(Intent(context, IllegalinDetailActivity::class.java).apply {
                putExtra(getChejiaExtra(), chejia)
                putExtra(getFadongjiExtra(), fadongji)
                putExtra(getChepaiTypeExtra(), chepaitype)
                putExtra(getChepaiExtra(), chepai)
            })
        }
    }

}
