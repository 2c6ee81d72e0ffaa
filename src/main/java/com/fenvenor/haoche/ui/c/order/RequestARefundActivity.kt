/*
 * Builds the refund request form for one order, which is passed in as a parcelable OrderInfo.
 * initView fills the labels from that order and sets up the image picker. onActivityResult and the
 * delete listener keep the proof-image count and its label up to date. onCommitClicked checks the
 * two text fields and that count, joins the picked files into one comma-separated string, and
 * sends the after-sales request. On success it closes the screen; on failure it shows the server
 * or network message.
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
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.OrderInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_request_arefund.*

class RequestARefundActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_request_arefund

    lateinit var info :OrderInfo
    override fun initView() {
        // Reads the order under the same key that start writes, so the screen relies on being
        // opened through start.
        info = intent.getParcelableExtra(ORDERINFO)
        topbar.setOnTopBarViewClickListener(this)
        tvAppointmentTime.text = "预约时间:" + info.appointmentTime
        tvMakeAnAppointment.text = "预约门店："+ info.appointmentStore
        tvAppointment.text = "预约项目："+ info.appointmentProject

        // The amount field shows the order amount with a currency sign in front, and
        // getRefundAmount later reads this text back.
        et_refundAmount.text = "¥"+info.orderAmount

        commit.clickWithTrigger { onCommitClicked() }

        // Request code 1001 and two grid columns; at most two still images, with video and GIFs
        // left out. The 2 in the label text matches setMaxCount.
        addPic.init(this, 1001, GridLayoutManager(this, 2))
            .showCamera(true)
            .showImage(true)
            .showVideo(false)
            .filterGif(true)
            .setMaxCount(2)
            .setSingleType(true)
        addPic.setOnImageDeleteListener(object : AddImageRecyclerView.OnImageDeleteListener{
            override fun onDelete(file: MediaFile?) {
                // Each deletion lowers the count by one and rewrites the label; for example, 2
                // becomes "1/2".
                imageCount--
                tv_c_order_requestarefund.text = "上传凭证    （"+imageCount + "/" + 2 + ")"
            }

            override fun onNum(num: Int) {

            }

        })
    }

    private var refundImageCount = 0

    // Public view of refundImageCount, used by the delete listener.
    var imageCount:Int
        get() = refundImageCount
        set(value) {
            refundImageCount = value
        }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int,  resultCode: Int,  data: Intent?) {
        // A null result or one without selectItems leaves the count and the picker unchanged.
        val stringArrayListExtra = data?.getStringArrayListExtra("selectItems") ?: return
        Log.d("TAG", "list : ${stringArrayListExtra.size}")
        // Together with the next line, this sets the count to the size of the returned list; for
        // example, a previous 1 with two files returned gives 2, not 3.
        if (refundImageCount > 0)
            refundImageCount = 0
        refundImageCount += stringArrayListExtra.size
        tv_c_order_requestarefund.text = "上传凭证    （" + refundImageCount + "/" + 2 + ")"

        // The picker gets the result only after the count is updated, and only when the early
        // return above did not happen.
        addPic.onImageActivityResult(requestCode, resultCode, data)
    }

    private fun onCommitClicked() {
        if (et_c_order_arefund_cause.isEmptyText()) {
            showToast(et_c_order_arefund_cause.hint.toString())
            return
        }

        if (et_RefundInstructions.isEmptyText()) {
            showToast(et_RefundInstructions.hint.toString())
            return
        }

        // The count is kept only by onActivityResult and the delete listener, so submission stays
        // blocked until at least one image comes back from the picker.
        if (refundImageCount == 0) {
            showToast("请添加几张凭证照片或视频")
            return
        }

        val mediaFileStrings = addPic.getmMediaFileStrings()
        // Files are joined with commas; for example, a list of a and b becomes "a,b".
        val strings = mediaFileStrings.joinToString(",")

        val service = ServiceFactory.getService()
        // Arguments go in this order: order id, cause, amount, instructions, then the joined file
        // string.
        service.addAfterSalesOrder(
          info.id,
            getRefundCause(),
           getRefundAmount() ,

            getRefundInstructions(),
            strings
        ).compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                override fun onSuccess(result: ResultBase<String>) {
                    showToast("申请成功")
                    finish()
                }

                override fun onFail2(code: Int, msg: String?) {
                    showToast(msg)
                }
            }, object : ErrorConsumer() {
                override fun showError(error: String?) {
                    showToast(error)
                }
            })
    }

    fun getRefundCause():String{
        return  et_c_order_arefund_cause.text.toString()
    }
    fun getRefundInstructions():String{
        return  et_RefundInstructions.text.toString()
    }
    // Returns the field text as it stands, which includes the currency sign set in initView unless
    // the user changed it.
    fun getRefundAmount():String{
        return  et_refundAmount.text.toString()
    }


    companion object {
        private var ORDERINFO = "ORDERINFO"
        /**
         * Exposes the extra key that start writes and initView reads.
         */
        val extraKey get() = ORDERINFO
        fun start(context:Context,info: OrderInfo) {
            context.startActivity(Intent(context, RequestARefundActivity::class.java).apply {
                putExtra(extraKey,info)
            })
        }
    }
}
