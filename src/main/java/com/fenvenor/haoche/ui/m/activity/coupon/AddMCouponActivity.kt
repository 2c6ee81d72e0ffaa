/*
 * Collects the fields of a new coupon, checks them and sends them to the server with addCoupon,
 * closing the screen when the call succeeds. initView wires the click handlers and starts
 * loadServerPros, which fills products and scopeNames from the server. The scope picker maps a
 * chosen name back to a product id. The date pickers and the scope picker write straight into
 * couponParams and their labels, while submit copies the typed fields in last, so couponParams is
 * complete only after the checks in submit pass.
 */
package com.fenvenor.haoche.ui.m.activity.coupon

import android.content.Context
import android.content.Intent
import c.a.a.e.a_2
import c.a.a.e.c_2
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.M_AddCouponParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_add_m_coupon.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 描述：创建优惠券界面
 */
class AddMCouponActivity : BaseActivity() {
    /**
     * Shared by the picker callbacks and submit: beginTime, endTime and secondTypeId are set when
     * a picker item is chosen, while title, amounts and quantity are set just before the request.
     */
    val couponParams = M_AddCouponParams()
    /**
     * Filled in the same order as products, so an index from the scope picker addresses the
     * matching entry in products.
     */
    val scopeNames: ArrayList<String> = ArrayList()
    /**
     * Replaced by the server list in loadServerPros and stays empty if the response carries no
     * data.
     */
    var products: ArrayList<M_ServerPro> = ArrayList()

    /**
     * Built lazily on the first tap, so the current time it reads comes from that moment, not from
     * when the screen opened.
     */
    private val beginPicker: a_2 by lazy {
        a_2(this, 0, 3).apply {
            setDefaultStyle(activityContext)
            n0("年", "月", "日", "时", "分")
            B(false)
            val calendar: Calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            m0(year, month - 1, day)
            l0(year + 1, month, day)
            r0(0, 0)
            q0(23, 59)
            p0(year, month, day, hour, minute)
            //选中后显示并保存开始时间
            o0 { year, month, day, hour, minute ->
                val millisecond = "$year-$month-$day $hour:$minute:00"
                // The same string goes to the label and to couponParams.beginTime, so the label
                // that submit checks and parses holds the text that is sent as beginTime.
                tv_m_coupon_begindate.textSize = 9f
                tv_m_coupon_begindate.text = millisecond
                couponParams.beginTime = millisecond;
            }
            A(true)
        }
    }
    /**
     * Set up the same way as beginPicker, but its callback stores the end time.
     */
    private val endPicker: a_2 by lazy {
        a_2(this, 0, 3).apply {
            setDefaultStyle(activityContext)
            n0("年", "月", "日", "时", "分")
            B(false)
            A(true)
            val calendar: Calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            m0(year, month - 1, day)
            l0(year + 1, month, day)
            r0(0, 0)
            q0(23, 59)
            p0(year, month, day, hour, minute)
            //选中后显示并保存结束时间
            o0 { year, month, day, hour, minute ->
                val millisecond = "$year-$month-$day $hour:$minute:00"
                tv_m_coupon_enddate.textSize = 9f
                tv_m_coupon_enddate.text = millisecond
                // submit parses this label against the begin label to reject an end that comes
                // before the begin.
                couponParams.endTime = millisecond;
            }
        }
    }
    /**
     * Created on the first tap, which initView allows only once scopeNames is non-empty, and it is
     * handed the scopeNames list itself.
     */
    private val scopePicker: c_2<String> by lazy {
        c_2(this, scopeNames).apply {
            setDefaultStyle(activityContext)
            G(false)
            F(false)
            B(false)
            w("选择分类")
            q("取消")
            Q { index, item ->
                tv_m_coupon_scope.text = item
                // index is the position in scopeNames, which lines up with products because
                // loadServerPros adds one name per product in order.
                couponParams.secondTypeId = products[index].id
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_add_m_coupon
    /**
     * The top bar's right text acts as a second submit button, like tv_m_coupon_add.
     */
    override fun onTopBarTextRightClick() {
        submit()
    }

    companion object {
        /**
         * 启动当前界面
         */
        fun start(context: Context) {
            val intent = Intent(context, AddMCouponActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * The response obj is cast to a list of M_ServerPro, and each typeName is appended to
     * scopeNames. Failures only show a toast, which leaves the lists empty, so a tap on the scope
     * field reports that there is nothing to choose.
     */
    fun loadServerPros() {
        ServiceFactory.getService()
            .getAllSecondProjects(app.userId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                override fun onSuccess(result: ResultBase<*>) {
                    val data = result.obj
                    if (data != null) {
                        products = data as ArrayList<M_ServerPro>
                        products.forEach { pro ->
                            scopeNames.add(pro.typeName)
                        }
                    }
                }

                override fun onFail2(code: Int, msg: String) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            })
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        //设置起始时间点击事件
        tv_m_coupon_begindate.clickWithTrigger {
            beginPicker.j()
        }
        //结束时间点击事件
        tv_m_coupon_enddate.clickWithTrigger {
            endPicker.j()
        }
        //服务选择器
        tv_m_coupon_scope.clickWithTrigger {
            // Keeps the picker from opening while the list has not loaded or when the server
            // returned none.
            if (!scopeNames.isNullOrEmpty())
                scopePicker.j()
            else showToast("暂时还没有二级分类哦，请稍后再试")
        }
        //提交击事件
        tv_m_coupon_add.clickWithTrigger {
            submit()
        }
        // Runs after the handlers are set, so a tap on the scope field before the reply arrives
        // gets the toast instead of the picker.
        loadServerPros()
    }

    //提交方法
    fun submit() {
        // Checks run in field order and stop at the first failure, and for typed fields the hint
        // text serves as the error message.
        if (et_m_coupon_title.isEmptyText()) {
            showToast(et_m_coupon_title.hint.toString())
            return
        }
        if (et_m_coupon_fullAmount.isEmptyText()) {
            showToast(et_m_coupon_fullAmount.hint.toString())
            return
        }
        if (et_m_coupon_derate.isEmptyText()) {
            showToast(et_m_coupon_derate.hint.toString())
            return
        }
        if (tv_m_coupon_begindate.isEmptyText()) {
            showToast("请选择开始时间")
            return
        }
        if (tv_m_coupon_enddate.isEmptyText()) {
            showToast("请选择结束时间")
            return
        }
        if (et_m_coupon_number.isEmptyText()) {
            showToast(et_m_coupon_number.hint.toString())
            return
        }
        //相减计算优惠金额，如果优惠金额大于满减金额那么运算结果必定是负数
        if (et_m_coupon_fullAmount.getTrimmedText().toFloat() - et_m_coupon_derate.getTrimmedText().toFloat() < 0) {
            // For example, a full amount of 100 and a reduction of 120 give -20, so this toast
            // shows, while equal amounts give 0 and pass.
            showToast("您的优惠金额大于满减金额哦")
            return
        }
        if (tv_m_coupon_scope.isEmptyText()) {
            showToast("请选择优惠券使用范围")
            return
        }
        //判断开始日期不能大于结束日期
        val btime = tv_m_coupon_begindate.getTrimmedText() //获取开始日期
        val etime = tv_m_coupon_enddate.getTrimmedText() //获取结束日期
        // The pattern matches the "year-month-day hour:minute:00" string that the picker callbacks
        // write into the labels.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        //比较小于0,则btime小于etime，大于0则btime大于etime
        if (df.parse(btime)
                .compareTo(df.parse(etime)) > 0
        ) {
            // Only a begin strictly after the end is rejected, so identical begin and end times
            // pass.
            showToast("有效期开始时间大于截止时间，请选择合理有效期")
            return
        }
        // The typed fields are copied into couponParams only after every check has passed.
        couponParams.title = et_m_coupon_title.getTrimmedText()
        couponParams.fullAmount = et_m_coupon_fullAmount.getTrimmedText()
        couponParams.deRate = et_m_coupon_derate.getTrimmedText()
        couponParams.quantity = et_m_coupon_number.getTrimmedText()
        // Sends the seven fields as separate arguments. On success the server message is shown and
        // the screen closes, while on failure or error only a toast appears and the entered data
        // stays.
        ServiceFactory.getService()
            .addCoupon(
                couponParams.title, couponParams.fullAmount, couponParams.deRate, couponParams.quantity,
                couponParams.beginTime, couponParams.endTime, couponParams.secondTypeId
            )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                override fun onSuccess(result: ResultBase<*>) {
                    showToast(result.msg)
                    finish()
                }

                override fun onFail2(code: Int, msg: String) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            })
    }
}
