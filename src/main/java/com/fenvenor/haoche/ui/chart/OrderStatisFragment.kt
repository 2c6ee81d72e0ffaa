/*
 * Shows one order statistic for a fragment (order count, income or good rate) as a line, bar or
 * pie chart with two summary texts above it. newInstance packs the statistic type and an initial
 * OrderStatis into the arguments, and onViewCreated reads them back before setupChartsForType
 * runs. setupChartsForType keeps only the matching chart visible, writes zero placeholders,
 * initialises that chart through chartHelper and loads period 0. Picking a period in the dialog,
 * or receiving an "update_order_info" event, reloads the same statistic for that period; each
 * successful load replaces orderStatis, rewrites both texts and pushes new data into chartHelper.
 * Every request subscription is collected in pendingLoads and dropped in onDestroyView.
 */
package com.fenvenor.haoche.ui.chart

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.Line
import com.fenvenor.haoche.entity.OrderStatis
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.fragment_m_orderstatis.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.roundToInt
import rx.subscriptions.CompositeSubscription

class OrderStatisFragment : BaseFragment() {

    // 0: order count, 1: income, 2: good rate
    private var statisType: Int = 0
    /**
     * Buffer refilled from orderStatis.list on every order-count or income load and handed to
     * setLineData or setBarData; it is cleared first so points from the previously shown period do
     * not remain.
     */
    val lineList = ArrayList<Line>()
    /**
     * Starts empty, is replaced by the argument in onViewCreated, then by each non-null response
     * body.
     */
    private var orderStatis = OrderStatis()
    /**
     * The chart must be initialised through initLineChart, initBarChart or initPieChart before
     * data is set on it; setupChartsForType does this before it starts the first load.
     */
    val chartHelper = ChartHelper()
    // Period last picked in the date dialog: 0 week, 1 month, 2 year
    private var periodType: Int = 0
    /**
     * Holds the subscription of each request started by the three loaders, so that all of them can
     * be dropped together.
     */
    private val pendingLoads = CompositeSubscription()
    override fun getLayoutId(): Int {
        return R.layout.fragment_m_orderstatis
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statisType = arguments?.getInt("statisType") ?: 0
        // Throws if the fragment was not created through newInstance, because the "orderStatis"
        // argument is then missing.
        orderStatis = arguments!!.getParcelable<OrderStatis>("orderStatis")!!
        // Must come after statisType is read, since it branches on it and starts the first
        // request.
        setupChartsForType()
        tv_m_orderstatis_date.clickWithTrigger {
            showDatePicker()
        }
    }
    companion object Factory {
        /**
         * The bundle keys must match the ones read in onViewCreated.
         */
        fun newInstance(type: Int, orderStatis: OrderStatis): OrderStatisFragment {
            val bundle = Bundle()
            bundle.putParcelable("orderStatis", orderStatis)
            bundle.putInt("statisType", type)
            val orderStatisFragment = OrderStatisFragment()
            orderStatisFragment.arguments = bundle
            return orderStatisFragment
        }
    }
    /**
     * The index of the picked item is sent straight to the service as the period code, so the item
     * order fixes the meaning of 0, 1 and 2.
     */
    private fun showDatePicker(){
        val items = arrayOf("周","月","年")
        AlertDialog.Builder(mContext).apply {
            setItems(items) { dialog: DialogInterface?, which: Int
                ->
                tv_m_orderstatis_date.text = items[which]
                // Saved so that an "update_order_info" event later reloads the same period.
                periodType = which
                // The else branch covers 2 and any other statisType value.
                if(statisType == 0){
                    loadOrderCount(which)
                }else if(statisType == 1){
                    loadIncome(which)
                }else{
                    loadGoodRate(which)
                }
            }
        }.show()
    }
    /**
     * Fetches rates for the given period. On success it shows the week, month or year rate chosen
     * by type, plus the total, as whole percentages: a rate of 0.876 becomes 87.6, rounds to 88
     * and shows as "88%". The pie is then fed from everyRates.
     */
    private fun loadGoodRate(type: Int) {
        ServiceFactory.getService().getPositiveRate(null, type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<OrderStatis>>() {
                // Server-reported failures arrive here, and stream errors arrive in ErrorConsumer;
                // both only show a toast and leave the screen as it was.
                override fun onFail2(errCode: Int, errMsg: String?) {
                    showToast(errMsg)
                }
                override fun onSuccess(result:  ResultBase<OrderStatis> ) {
                    // A null body leaves the previous texts and chart unchanged.
                    if (result.obj != null) {
                        orderStatis = result.obj!!
                        val weekGoodRate = orderStatis.weekGoodRate
                        val monthGoodRate = orderStatis.monthGoodRate
                        val yearGoodRate = orderStatis.yearGoodRate
                        if(type==0){
                            tv_m_order_currentorder.text = "当周好评率：${(weekGoodRate*100).roundToInt() }%"
                            tv_m_order_totalOrder.text =  "总好评率：${(orderStatis.totalGoodRate*100).roundToInt() }%"
                        }else if(type==1){
                            tv_m_order_currentorder.text = "当月好评率：${(monthGoodRate*100).roundToInt() }%"
                            tv_m_order_totalOrder.text =  "总好评率：${(orderStatis.totalGoodRate*100).roundToInt() }%"
                        }else{
                            tv_m_order_currentorder.text = "当年好评率：${(yearGoodRate*100).roundToInt()}%"
                            tv_m_order_totalOrder.text =  "总好评率：${(orderStatis.totalGoodRate*100).roundToInt() }%"
                        }
                        lineList.clear()
                        chartHelper.setPieData(4,orderStatis.everyRates,1f)
                    }
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            }).also { pendingLoads.add(it) }
    }
    /**
     * Fetches order counts for the given period and shows yesterday's, this month's or this year's
     * count next to the total. The whole list is then redrawn on the line chart.
     */
    private fun loadOrderCount(type: Int) {
        ServiceFactory.getService().getOrderByCondition(null, type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<OrderStatis>>() {
                override fun onFail2(errCode: Int, errMsg: String?) {
                    showToast(errMsg)
                }
                override fun onSuccess(result:  ResultBase<OrderStatis> ) {
                    if (result.obj != null) {
                        orderStatis = result.obj!!
                        val yesterdayOrder = orderStatis.yesterdayOrder
                        val monthOrder = orderStatis.monthOrder
                        val yearsOrder = orderStatis.yearsOrder
                        // For example, type 1 sets the 月 axis suffix and shows monthOrder. Any
                        // type other than 0 or 1 falls to the year branch.
                        if(type==0){
                            // The axis suffix is set in the same branch as the text and before
                            // setLineData is called, so it always matches the requested period.
                            chartHelper.setLineXValueSuffix("日")
                            tv_m_order_currentorder.text="昨日订单：$yesterdayOrder"
                            tv_m_order_totalOrder.text =  "订单总量：" + orderStatis.totalOrder
                        }else if(type==1){
                            chartHelper.setLineXValueSuffix("月")
                            tv_m_order_currentorder.text="当月订单：$monthOrder"
                            tv_m_order_totalOrder.text =  "订单总量：" + orderStatis.totalOrder
                        }else{
                            chartHelper.setLineXValueSuffix("年")
                            tv_m_order_currentorder.text="当年订单：$yearsOrder"
                            tv_m_order_totalOrder.text =  "订单总量：" + orderStatis.totalOrder
                        }
                        lineList.clear()
                        // Copies each entry so that lineList mirrors the latest response.
                        for (list in orderStatis.list) {
                            lineList.add(list)
                        }
                        chartHelper.setLineData(lineList)
                    }
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            }).also { pendingLoads.add(it) }
    }

    /**
     * Fetches income for the given period and shows the chosen amount and the total with two
     * decimals, so 1234.5 becomes "1234.50". The list is redrawn as bars.
     */
    private fun loadIncome(type:Int) {
        ServiceFactory.getService().getIncomeCondition(null, type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<OrderStatis>>() {
                override fun onFail2(errCode: Int, errMsg: String?) {
                    // Runs ResultAction's own failure handling before the toast; the other two
                    // loaders do not call it.
                    super.onFail2(errCode, errMsg)
                    showToast(errMsg)
                }
                override fun onSuccess(result:  ResultBase<OrderStatis> ) {
                    if (result.obj != null) {

                        orderStatis = result.obj!!
                        val yesterdayIncome = orderStatis.yesterdayIncome
                        val monthIncome = orderStatis.monthOrder
                        val yearIncome = orderStatis.yearsOrder
                        if(type==0){
                            chartHelper.setBarXValueSuffix("日")
                            tv_m_order_currentorder.text="昨日收入：${String.format("%.2f", yesterdayIncome)}"
                            tv_m_order_totalOrder.text =  "收入总量：${String.format("%.2f", orderStatis.totalIncome)}"
                        }else if(type==1){
                            chartHelper.setBarXValueSuffix("月")
                            tv_m_order_currentorder.text="当月收入：${String.format("%.2f", orderStatis.monthIncome)}"
                            tv_m_order_totalOrder.text =  "收入总量：${String.format("%.2f", orderStatis.totalIncome)}"
                        }else{
                            chartHelper.setBarXValueSuffix("年")
                            tv_m_order_currentorder.text="当年收入：${String.format("%.2f", orderStatis.yearIncome)}"
                            tv_m_order_totalOrder.text =  "收入总量：${String.format("%.2f", orderStatis.totalIncome)}"
                        }
                        lineList.clear()
                        for (list in orderStatis.list) {
                            lineList.add(list)
                        }
                        chartHelper.setBarData(lineList)
                    }
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            }).also { pendingLoads.add(it) }
    }
    /**
     * Makes exactly one chart visible and shows the evaluation layout only for the good-rate type.
     * The placeholder texts use the same wording as the period-0 responses that replace them. A
     * statisType outside 0 to 2 changes no visibility and starts no request.
     */
    fun setupChartsForType() {
                    val chart = findView<LineChart>(R.id.view_m_home_kline)
                    val bar = findView<BarChart>(R.id.view_m_home_kbar)
                    val pie = findView<PieChart>(R.id.view_m_home_kpie)
                    val view = findView<LinearLayout>(R.id.ll_m_orderstais_evalued_view)
                    when(statisType){
                0->{
                    chart.visibility= View.VISIBLE
                    bar.visibility=View.GONE
                    pie.visibility=View.GONE
                    view.visibility=View.GONE
                    tv_m_order_currentorder.text="昨日订单：0"
                    tv_m_order_totalOrder.text =  "订单总量：0"
                    chartHelper.initLineChart(chart)
                    loadOrderCount(0)
                }
                1->{
                    chart.visibility=View.GONE
                    bar.visibility=View.VISIBLE
                    pie.visibility=View.GONE
                    view.visibility=View.GONE
                    tv_m_order_currentorder.text="昨日收入：0.00"
                    tv_m_order_totalOrder.text =  "收入总量：0.00"
                    chartHelper.initBarChart(bar)
                    loadIncome(0)
                }
                2->{
                    chart.visibility=View.GONE
                    bar.visibility=View.GONE
                    pie.visibility=View.VISIBLE
                    view.visibility=View.VISIBLE
                    tv_m_order_currentorder.text="当周好评率：0%"
                    tv_m_order_totalOrder.text =  "总好评率：0%"
                    chartHelper.initPieChart(pie)
                    loadGoodRate(0)
                }
            }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderInfoUpdated(event: Event<String>) {
        // Only the "update_order_info" key is handled. It reloads the statistic of the current
        // statisType with the picked period.
        when (event.key) {
            "update_order_info" -> {
                // periodType stays 0 until a period is picked, so an event that arrives earlier
                // reloads period 0, the same period as the initial load.
                when (statisType) {
                    0 -> loadOrderCount(periodType)
                    1 -> loadIncome(periodType)
                    2 -> loadGoodRate(periodType)
                }
            }
        }
    }
    override fun onDestroyView() {
        // Unsubscribes every pending request so that no callback writes to the views after they
        // are destroyed. clear, unlike unsubscribe, leaves the composite usable if the view is
        // created again.
        pendingLoads.clear()
        super.onDestroyView()
    }
}
