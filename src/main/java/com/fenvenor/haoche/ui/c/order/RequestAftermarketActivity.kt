/*
 * Lets the user file an after-sales request against an order. The screen opens through start()
 * with an OrderInfo extra, and initView() reads it back to fill the labels and to set up a picker
 * that allows at most two photos or videos. onActivityResult() and the delete listener keep
 * picCount and its "(n/2)" label up to date. submitRequest() needs both the instructions text and
 * picCount above zero. It then uploads each picked file using a fetched upload token and posts the
 * order id, the instructions and the joined file URLs.
 */
package com.fenvenor.haoche.ui.c.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.lcw.library.imagepicker.data.MediaFile
import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.OrderInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.Token2UrlFunc
import kotlinx.android.synthetic.main.activity_request_aftermarket.*
import java.io.File

class RequestAftermarketActivity : BaseActivity() {

    companion object {
        /**
         * The Intent extra name used by start() to attach the OrderInfo.
         */
        private var orderInfoExtraKey: String? = "ORDERINFO";

        fun getExtraKey(): String? {
            return orderInfoExtraKey
        }

        /**
         * Packs the order as an extra under getExtraKey() and launches this screen from the given
         * context.
         */
        fun start(context: Context, info: OrderInfo) {
            val intent = Intent(context, RequestAftermarketActivity::class.java);
            intent.putExtra(getExtraKey(), info)

            context.startActivity(intent)
        }
    }

    /**
     * Set in initView() from the launching Intent, so reading it before that throws.
     */
    lateinit var info: OrderInfo
    /**
     * Counts the selected media; submitRequest() checks it and it drives the "(n/2)" label.
     */
    var picCount: Int = 0

    private fun submitRequest() {

        // When the field is empty, its hint text is shown as the toast message.
        if (et_RefundInstructions.isEmptyText()) {
            showToast(et_RefundInstructions.hint.toString())
            return
        }
        if (picCount == 0) {
            showToast("请添加几张凭证照片或视频")
            return
        }


        showLoading("提交中")

        // Names the files by position, so two picks give "pic0" and "pic1".
        val infoList: MutableList<Token2UrlFunc.InputInfo> = ArrayList()
        addPic.getmMediaFileStrings().forEachIndexed { index, path: String? ->

            infoList.add(Token2UrlFunc.InputInfo("pic" + index, File(path)))
        }

        val uploadAction = ServiceFactory.getService().getUploadToken()
                .map { it.obj }
                .flatMap(Token2UrlFunc(app.userId, infoList))

        addSubscription(uploadAction
                .flatMap {
                    // Blank results from the upload are dropped and the rest are joined with
                    // commas, so "u1", "" and "u2" become "u1,u2".
                    val picUrls = it.values.filterNot { it.isNullOrEmpty() }.joinToString(",")

                    ServiceFactory.getService().addSimpleAfterSalesOrder(info.id, getRefundInstructions(), picUrls)

                }

                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String>>() {
                    override fun onSuccess(result: ResultBase<String>) {
                        showToast("申请成功")
                        disMissLoading()
                        finish()
                    }

                    override fun onFail2(code: Int, msg: String?) {
                        showToast(msg)
                        disMissLoading()
                    }

                }, object : ErrorConsumer() {
                    override fun showError(msg: String?) {
                        showToast(msg)
                        disMissLoading()
                    }
                }))


    }

    public  override fun getLayoutId(): Int {
        return R.layout.activity_request_aftermarket;
    }

    override fun initView() {

        // The key comes from RequestARefundActivity rather than from this class's own
        // getExtraKey().
        info = intent.getParcelableExtra(RequestARefundActivity.extraKey)


        topbar.setOnTopBarViewClickListener(this)

        tvAppointmentTime.text = "预约时间:${info.appointmentTime}"
        tvMakeAnAppointment.text = "预约门店：${info.appointmentStore}"
        tvAppointment.text = "预约项目：${info.appointmentProject}"
        phone.text = info.storePhone
        commit.clickWithTrigger { submitRequest() }
        phone.clickWithTrigger {
            if (info.storePhone != null) {
                this.dial(info.storePhone)
            }

        }
        // Request code 1001 and a 4-column grid; setMaxCount(2) matches the "/2" shown in the
        // count label.
        addPic.init(this@RequestAftermarketActivity, 1001, GridLayoutManager(this@RequestAftermarketActivity, 4))
                .showCamera(true)
                .showImage(true)
                .showVideo(true)
                .filterGif(true)
                .setMaxCount(2)
                .setSingleType(false)

        addPic.setOnImageDeleteListener(object : AddImageRecyclerView.OnImageDeleteListener {
            override fun onDelete(mediafile: MediaFile?) {

                // A deletion lowers the count by one, so removing one of two items shows (1/2).
                picCount--

                tv_c_request_aftermarket_picsize.text = "    （$picCount/2)"

            }

            override fun onNum(num: Int) {
            }

        })
    }

    fun getRefundInstructions(): String {
        return et_RefundInstructions.text.toString()
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 接收选择的图片或视频数据列表
        val list = data?.getStringArrayListExtra("selectItems") ?: return
        Log.d("TAG", "list : " + list.size)

        // The count is replaced rather than added to: after a delete leaves 1, a picker result of
        // 2 items gives 2, not 3.
        if (picCount > 0) {
            picCount = 0;
        }
        picCount += list.size
        tv_c_request_aftermarket_picsize.text = "    （$picCount/2)";
        // The result is also handed to the picker view, which uses it to update its displayed
        // items.
        addPic.onImageActivityResult(requestCode, resultCode, data);
    }



}
