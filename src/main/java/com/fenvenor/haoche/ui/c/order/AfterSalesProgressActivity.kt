/*
 * Shows the progress of one after-sales appeal and lets the user answer the store's feedback. The
 * order id arrives as an intent extra written by start. initView reads it, then loadDetail fetches
 * the detail asynchronously and fills the timeline views from its status and times. The fetched
 * detail is kept in a lateinit field that both buttons and postAppeal depend on, so they can act
 * only after the fetch succeeds. A successful post closes the screen.
 */
package com.fenvenor.haoche.ui.c.order

import android.content.Context
import android.content.Intent
import android.view.View
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AfterSalesDetail
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import kotlinx.android.synthetic.main.activity_after_sales_progress.*

/*
 * 售后进度
 * */
class AfterSalesProgressActivity : BaseActivity() {

    // Set only in loadDetail's success callback; reading it before then throws, which is why the
    // click handlers check isInitialized first.
    lateinit var  detail: AfterSalesDetail

    override fun getLayoutId(): Int {
        return R.layout.activity_after_sales_progress;
    }

    companion object AfterSalesLauncher{
        /**
         * The key is private, so outside callers read it through extraKey, while start and
         * initView use the same value and the writer and reader stay matched.
         */
        private var orderIdKey: String = "ORDERID"
        val extraKey:String get() {
            return orderIdKey
        }

        /**
         * orderId must not be null, because initView unwraps the extra with !! and opening this
         * screen without it crashes.
         */
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, AfterSalesProgressActivity::class.java)
            intent.putExtra(extraKey,orderId)
            context.startActivity(intent)
        }
    }

    private var orderId:String=""

    /***
     * 申诉反馈 status 1同意
     */
    private fun postAppeal(status:String, remark:String?){
        // Sends the chosen status with the loaded detail's id and its current store feedback. The
        // agree button passes "1" with no remark, and the other button passes "6" with remark "1".
        // Request errors go to SilentErrorObserver, so they show nothing, and a business failure
        // reaches only the base onFail2.
        addSubscription(
            ServiceFactory.getService()
                    .editAfterSalesOrder(detail.id, detail.storeFeedback, status,remark)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object :ResultAction<ResultBase<String>>()
                        {
                        override fun onSuccess(result: ResultBase<String>)
                        {
                        // Only a successful edit closes the screen; on failure the user stays here
                        // and can tap again.
                        showToast("订单修改成功");
                            finish();

                        }

                        override fun onFail2(code: Int, msg: String) {
                            super.onFail2(code, msg)
                        }
                    },SilentErrorObserver())
        )
    }

    // Fetches the detail for orderId and renders it. It runs once from initView, so the screen
    // does not refresh after that.
    fun loadDetail(){

        addSubscription(
                ServiceFactory.getService()
                        .getAfterSalesDetail(orderId)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultAction<ResultBase<AfterSalesDetail>>() {
                            override fun onSuccess(result: ResultBase<AfterSalesDetail>) {
                                detail = result.obj;
                                if (null!=detail.storeFeedback){
                                    tv_c_order_store_salescontent.text=detail.storeFeedback;
                                }
                                // The pending icon is set first, so every status except 1 shows
                                // it; status 1 overwrites it below.
                                index_image.setImageResource(R.drawable.icon_daishenhe)
                                // Status 0 hides the result block, while 5 and 1 show it with
                                // their own texts. Any other value leaves those views as the
                                // layout set them.
                                if (detail.appealStatus==0){
                                    //申诉处理结果
                                    ll_success.visibility= View.GONE
                                    ll_line_circle.visibility=View.GONE;

                                }
                                else if (detail.appealStatus==5){
                                    ll_success.visibility= View.VISIBLE
                                    ll_line_circle.visibility=View.VISIBLE;
                                    tv_status.text="已反馈";
                                    tv_after.text="您的申诉订单门店已反馈";

                                }
                                else if (detail.appealStatus==1){
                                    ll_success.visibility= View.VISIBLE
                                    ll_line_circle.visibility=View.VISIBLE;
                                    tv_status.text="申诉成功";
                                    tv_after.text="您的申诉订单已申诉完成";
                                    index_image.setImageResource(R.drawable.icon_finish)
                                }

                                //申诉时间
                                tv_c_order_sales_starttime.setText(detail.createTime)

                                //门店同意时间
                                tv_c_order_sales_waittime.setText(detail.updateTime)
                                //售后成功时间
                                tv_c_order_sales_successtime.setText(detail.replyTime)

                            }

                            // A business failure shows the server message, and the ErrorConsumer
                            // below does the same for request errors.
                            override fun onFail2(code: Int, msg: String) {
                                super.onFail2(code, msg)
                                showToast(msg);
                            }
                        }, object :ErrorConsumer(){
                            override fun showError(msg: String) {
                                showToast(msg);
                            }

                        })
        )
    }

    override fun initView() {
        orderId = intent.getStringExtra(orderIdKey)!!

        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)

        loadDetail();

        tv_c_order_sales_agree.clickWithTrigger {
            // Agreeing is allowed only once the store has replied (status 5). Otherwise, including
            // before the detail has loaded, the user is asked to wait.
            if (::detail.isInitialized && detail.appealStatus==5){
                //同意处理
                postAppeal("1",null);
            }else{
                showToast("请您耐心等待门店反馈呦");
            }
        }

        tv_c_order_sales_applycontrol.clickWithTrigger {
            // Taps are ignored until the detail has loaded, since postAppeal reads detail.
            if (::detail.isInitialized) {
                postAppeal("6","1")
            }
        }
    }
}
