/*
 * Shows the details of one purchased coupon, identified by the "id" intent extra. initView calls
 * loadCoupon, which fetches a CouponInfo from the service; on success, bindCoupon fills in the
 * text, the coloured applicability lines, the type hint, the status overlay and a QR code. The
 * coupon type decides whether the QR section is shown, and the order status decides whether the
 * refund label is visible and whether a used or expired mask covers the QR code. requestARefund
 * sends a refund for the same couponId and shows a loading indicator until the call ends; on
 * success it broadcasts a refresh of the voucher lists and closes the screen.
 */
package com.fenvenor.haoche.ui.c.coupon

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CouponInfo
import com.fenvenor.haoche.ext.formatDate
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.GsonUtils
import com.fenvenor.haoche.util.QrCode
import com.fenvenor.haoche.util.RxSchedulers
import com.mimedex.zxinglib.QrCodeEncoder
import kotlinx.android.synthetic.main.activity_my_mine_coupon_detail.*

/**
 * 个人卡劵详情
 *
 */
class MyMineCouponDetailActivity : BaseActivity() {
    // The !! throws on first access if the activity was started without the "id" extra; start()
    // always puts it.
    val couponId : String by lazy {
        intent.getStringExtra("id")!!
    }
    companion object {
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, MyMineCouponDetailActivity::class.java).apply {
                putExtra("id", id)
            })
        }
    }

    override fun initView() {
        super.initView()
        topbar.setOnTopBarViewClickListener(this)
        loadCoupon(couponId)

    }

    fun loadCoupon(id:String){

        // Only onSuccess is overridden, and a null payload is ignored, so the views stay unbound
        // when no CouponInfo comes back.
        ServiceFactory.getService().getAppletsGoodsOrderById(id).compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<CouponInfo>(){
                override fun onSuccess(info: CouponInfo?, descrip: String?) {
                  info?.let { bindCoupon(info) }
                }
            })
    }

    // The as? cast makes this a no-op when the id does not resolve to a TextView, instead of
    // crashing.
    fun setTextById(id: Int, s: CharSequence?) {

        (getView<View>(id) as? TextView)?.text = s

    }

    fun bindCoupon(info: CouponInfo) {
        getView<ImageView>(R.id.imageGoodsPhoto).loadRoundedCornerImage(info.image.getImageUrl(), 10)

        setTextById(R.id.tvGoodsName, info.title)

        setTextById(R.id.tvGoodsSpec, "有效期：${info.beginTime.formatDate()}-${info.endTime.formatDate()}")

        setTextById(R.id.tv_less, "¥${info.price}")

        setTextById(R.id.tv_full, "原价：¥${info.otPrice}")

        // Missing amounts print as 0; for example, fullAmount 100 with eductionPrice null shows
        // "满¥100可抵扣¥0".
        setTextById(R.id.tvDeductionAmount, "满¥${info.fullAmount ?: "0"}可抵扣¥${info.eductionPrice?:"0"}")

        // A null or empty secondTypeName falls back to the all-services text; only the label
        // prefix gets colorAccent, and the name keeps the default colour.
        val serviceName = if (info.secondTypeName.isNullOrEmpty()) "适用于全部服务" else info.secondTypeName
        getView<TextView>(R.id.tvApplicableService).text = buildSpannedString {
            color(ContextCompat.getColor(this@MyMineCouponDetailActivity, R.color.colorAccent)) {
                append("适用服务：")
            }
            append(serviceName)
        }

        val storeName = if (info.storeInfoName.isNullOrEmpty()) "适用于全部门店" else info.storeInfoName
        getView<TextView>(R.id.tvApplicableStores).text = buildSpannedString {
            color(ContextCompat.getColor(this@MyMineCouponDetailActivity, R.color.colorAccent)) {
                append("适用门店：")
            }
            append(storeName)
        }


        // Order types 1 to 3 map to the flash-sale, group-buy and bargain labels; any other type
        // gives a blank label.
        setTextById(R.id.tvOrderType, when (info.orderType) {
            1 -> "秒杀"   //秒杀订单
            2 -> "拼团"
            3 -> "砍价"
            else -> ""
        })

        // The branches also change other views. goodsType 1 (deduction voucher) hides the QR
        // section, and 2 (store goods voucher) shows it. Other values leave the hint and the QR
        // visibility unchanged and blank the tip.
        setTextById(R.id.imageTip, when (info.goodsType) {
            1 -> {
                setTextById(R.id.textHintInfo, "温馨提示：抵扣券在平台购买服务抵扣")
                findViewById<LinearLayout>(R.id.llQrCode).visibility=View.GONE
                "抵扣券"

            }
            2 -> {
                setTextById(R.id.textHintInfo, "温馨提示：商品券在门店线下抵扣商品")
                findViewById<LinearLayout>(R.id.llQrCode).visibility=View.VISIBLE
                "商品券"
            }
            else -> ""
        })

        setTextById(R.id.tvOrderNumber, "订单编号：${info.id}")
        setTextById(R.id.tvOrderTime, "下单时间：${info.createTime}")
        setTextById(R.id.tvValidity, "有效期：${info.beginTime + " - " + info.endTime}")


        // The refund label is hidden first, and only status 1 (unused) shows it again.
        var status = ""
        var tvLabelRequestRefund = getView<TextView>(R.id.tvLabelRequestRefund)
        tvLabelRequestRefund.visibility = View.GONE
        val s = StringBuilder("状态：")

        // Statuses 2 and 3 both show the QR mask and the overlay image, differing only in the
        // drawable. Statuses 4 and 6 set the text only. Status 5 picks the failure text from
        // orderType. Unmatched codes leave the status text empty.
        when (info.orderStatus) {
            1->{//待使用
                status="未使用"
                tvLabelRequestRefund.visibility = View.VISIBLE
                findViewById<View>(R.id.qrCodeMarsk).visibility = View.GONE
                findViewById<ImageView>(R.id.image_used_or_expired).visibility = View.GONE
            }
            2->{//已使用
                status ="已使用"
                findViewById<View>(R.id.qrCodeMarsk).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_used_or_expired).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.image_used_or_expired).setImageResource(R.drawable.icon_mine_coupon_used)
            }
            3->{//已过期
                status ="已过期"
                findViewById<View>(R.id.qrCodeMarsk).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_used_or_expired).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.image_used_or_expired).setImageResource(R.drawable.icon_mine_coupon_yiguo)
            }
            4->{    //进行中

                status ="进行中"
            }
            5->{    //砍价/拼团/秒杀  失败
                when (info.orderType) {
                    1 -> status ="秒杀失败"   //秒杀订单
                    2 -> status ="拼团失败"
                    3 -> status ="砍价失败"
                }
            }
            6->{//已退款
                status ="已退款"
            }
        }


        setTextById(R.id.tvStatus, s.append(status).toString())

        // The QR payload is the JSON of a QrCode carrying the type "voucher" and the order id,
        // encoded at size 330; it is generated even when the section is hidden or masked.
        val bitmap = QrCodeEncoder.createQrCode(GsonUtils.toJson(QrCode("voucher", info.id, null)), 330)
        val imageQrCode = findViewById<AppCompatImageView>(R.id.qrCode)
        imageQrCode.setImageBitmap(bitmap)


    }

    // Refunds the coupon given by couponId; the View argument is not read.
    fun requestARefund(view:View){
        showDefaultLoading()
        ServiceFactory.getService().refundAppletsGoodsOrder(couponId).compose(RxSchedulers.applySchedulers())
            .subscribe(object :ResultObserver<String>(){
                // The failure paths each dismiss the loading indicator and toast the server
                // message, so the spinner never stays up after an error.
                override fun showError(descrip: String?) {
                    super.showError(descrip)
                    showToast(descrip)
                    disMissLoading()
                }

                override fun onFail3(status: Int, descrip: String?) {
                    super.onFail3(status, descrip)
                    showToast(descrip)
                    disMissLoading()
                }

                // On success, it signals the voucher lists to refresh and then finishes, returning
                // the user to the refreshed list.
                override fun onSuccess(taskId: String?, descrip: String?) {
                    disMissLoading()
                    showToast(descrip)
                    //刷新卡券列表
                    EventPoster.getInstance().postRefreshVoucherList()
                    finish()
                }
            })
    }

    override fun getLayoutId() = R.layout.activity_my_mine_coupon_detail
}
