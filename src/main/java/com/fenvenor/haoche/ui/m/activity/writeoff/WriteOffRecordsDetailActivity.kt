/*
 * Shows the details of one write-off record. start passes the record id as the "id" extra, and
 * initView reads it and requests the record. On success, bindRecord fills the labelled views.
 * Numeric codes for order type, goods type and status are mapped to fixed labels, and an unknown
 * code gives an empty label.
 */
package com.fenvenor.haoche.ui.m.activity.writeoff

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.WriteoffFlowRecord
import com.fenvenor.haoche.ext.formatDate
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.util.RxSchedulers

class WriteOffRecordsDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, id: String) {

            context.startActivity(
                Intent(
                    context,
                    WriteOffRecordsDetailActivity::class.java
                ).apply {
                    putExtra("id", id)
                }
            )
        }
    }

    override fun initView() {
        super.initView()
        // If the extra is absent, getStringExtra returns null, and assigning that to the non-null
        // String throws here.
        val data: String = intent.getStringExtra("id")
        loadRecord(data)
    }

    private fun loadRecord(data: String) {
        ServiceFactory.getService().getWriteoffRecordDetails(data)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<WriteoffFlowRecord>() {
                // A null record leaves every view unbound.
                override fun onSuccess(record: WriteoffFlowRecord?, info: String?) {
                    record?.let {
                        bindRecord(it)
                    }
                }

            })
    }



    /**
     * The view found for id is cast to TextView, so an id belonging to another view type fails the
     * cast.
     */
    fun setTextById(id: Int, text: CharSequence?) {
        (getView<View>(id) as TextView).text = text
    }

    fun bindRecord(info: WriteoffFlowRecord) {
        // The image URL is derived from info.image through getImageUrl before the rounded-corner
        // load.
        getView<ImageView>(R.id.imageGoodsPhoto).loadRoundedCornerImage(info.image.getImageUrl(), 10)
        setTextById(R.id.tvGoodsInfoTitle, info.title)
        // Uses formatDate on both ends; tvValidity below shows the same two values unformatted.
        setTextById(R.id.tvExpirationTime, "有效期："+ info.useStartTime.formatDate()+" - "+info.useStopTime.formatDate())


        setTextById(R.id.tv_less, "¥"+info.price)
        setTextById(R.id.tv_full, "原价：¥"+info.otPrice)

        // Codes 1 to 3 each select a label; any other code shows an empty string.
        setTextById(R.id.tvOrderType, when(info.orderType){
            1->"秒杀"
            2->"拼团"
            3->"砍价"
            else ->""
        })

        // For a goodsType other than 1 or 2, typeStr stays empty and tvTip keeps its layout text.
        var typeStr=""
        when(info.goodsType){
            1->{
                typeStr="抵扣券"
                setTextById(R.id.tvTip, "温馨提示：抵扣券在平台购买服务抵扣")
            }
            2->{
                typeStr="商品券"
                setTextById(R.id.tvTip, "温馨提示：商品券在门店线下抵扣商品")
            }
        }
        setTextById(R.id.imageTip, typeStr)
        setTextById(R.id.tvCustomerName, "客户名称："+info.userNickName)
        setTextById(R.id.tvPhoneNumber, "联系电话："+info.userMobile)
        setTextById(R.id.tvServiceRange, "服务范围："+info.secondTypeStr)
        setTextById(R.id.tvOrderNumber, "订单编号："+info.appletsGoodsOrderId)
        setTextById(R.id.tvOrderTime, "下单时间："+info.createTime)
        setTextById(R.id.tvValidity, "有效期：${info.useStartTime} - ${info.useStopTime}")


        // The status prefix is always written, so an unknown code shows the prefix with nothing
        // after it.
        setTextById(R.id.tvStatus, "状态："+ when(info.orderStatus){
            1 -> "未使用"
            2-> "已使用"
            3-> "已过期"
            4-> "进行中"
            else->""
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_write_off_records_detail
    }

}
