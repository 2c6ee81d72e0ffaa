/*
 * Runs an order-confirmation screen for a store's chosen service items: the user picks
 * technicians, one of the next seven days, a time slot, a car, a payment type and coupons, and
 * then confirms. The store and its items arrive as intent extras written by the companion start
 * method. The inner adapters write the user's picks into shared activity fields (technicianIds,
 * selectedDate, selectedTime), and the confirm button copies them into orderParams. Coupons come
 * either from an automatic fetch or from the coupon screens through onActivityResult;
 * applyCouponDiscount sums them and refreshPriceSummary redraws the totals. EventBus delivers the
 * chosen car and login updates.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.CouponInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.MyCarInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.StoreInfo
import com.fenvenor.haoche.entity.TechnicianInfo
import com.fenvenor.haoche.entity.WeiXinAliPayInfo
import com.fenvenor.haoche.entity.params.AddOrderParams
import com.fenvenor.haoche.entity.uimodel.DayInfo
import com.fenvenor.haoche.entity.uimodel.TimeInfo
import com.fenvenor.haoche.ext.checkLogin
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.ext.dp2Px
import com.fenvenor.haoche.ext.fillZero
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ui.c.coupon.SelectMyCouponActivity
import com.fenvenor.haoche.ui.c.coupon.SelectMyMineCouponActivity
import com.fenvenor.haoche.ui.mycar.MyCarListActivity
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_okorder.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

/**
 * Holds all order state for one booking; orderParams is filled in step by step and sent on
 * confirm.
 */
class OKOrderActivity : BaseActivity() {
    lateinit var storeInfo: StoreInfo

    private var refreshViewHolder: RefreshViewHolder? = null
    private lateinit var pagingPresenter: PagingPresenter

    /**
     * Built lazily because its requests read storeInfo, which is set only once initView runs.
     */
    private val dataSource: TechnicianDataSource by lazy {
        TechnicianDataSource(ServiceFactory.getService())
    }

    val technicianAdapter: TechnicianAdapter by lazy {
        TechnicianAdapter(activityContext!!)
    }

    val timeAdapter: TimeAdapter by lazy {
        TimeAdapter()
    }
    /**
     * Set only by selectCar; its id is copied into orderParams.myCarId.
     */
    private var selectedCar: MyCarInfo? = null
    val orderParams: AddOrderParams = AddOrderParams()
    private var pageParams: PageParamsBase = PageParamsBase()

    override fun getLayoutId() = R.layout.activity_okorder

    override fun usesEventBus() = true

    var selectedDate = ""
    var selectedTime = ""

    /**
     * The coupons currently applied; replaced as a whole by each fetch or coupon-screen result,
     * never merged.
     */
    var coupons: ArrayList<CouponInfo>? = null

    lateinit var storePros: ArrayList<M_ServerPro>

    /**
     * The price passed in by the caller; it goes into orderParams.orderAmount unchanged, while the
     * total shown on screen is recomputed from storePros.
     */
    private var orderAmount = ""
    override fun initView() {
        val topBar = findViewById<TopBar>(R.id.topbar)
        topBar.setOnTopBarViewClickListener(this)
        // The extras are read with the keys that the companion start method writes.
        orderAmount = intent.getStringExtra(PRICE_KEY)
        storeInfo = intent.getParcelableExtra(STORE_ID_KEY)
        // storePros must be set before ProductAdapter is built on the next lines, because that
        // adapter's init reads this lateinit list.
        storePros = intent.getParcelableArrayListExtra(STORE_PROS_KEY)

        goodsList.layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
        // Building ProductAdapter also fills storeProjectIds, which orderParams.storeProjectIds
        // reads further down, so this line must stay ahead of that one.
        goodsList.adapter = ProductAdapter()

        refreshViewHolder = RefreshViewHolder(this)
        dataSource.setParams(pageParams)

        list.layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = technicianAdapter

        refreshViewHolder!!.let { it ->
            it.setRefreshEnabled(true)
            it.setLoadMoreEnabled(true)
            it.setAdapter(technicianAdapter)
            it.setLoadMoreEnabled(false)
            // The presenter pages technicians from dataSource into technicianAdapter; with
            // load-more off, only refresh fetches, and this refresh fills the horizontal
            // technician list.
            pagingPresenter = it.createDataDelegate()
            pagingPresenter.setDataSource(dataSource)

            pagingPresenter.refresh()
        }

        dayList.layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false)
        dayList.adapter = DayAdapter()

        timeList.layoutManager = GridLayoutManager(activityContext, 4)
        timeList.adapter = timeAdapter

        timeList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Puts a 5dp gap on every side of each time cell in the four-column grid.
                outRect.set(this@OKOrderActivity.dp2Px(5f), this@OKOrderActivity.dp2Px(5f), this@OKOrderActivity.dp2Px(5f), this@OKOrderActivity.dp2Px(5f))
            }
        })

        // The store's userId serves as the order's storeId and also as the key for the technician
        // request and the coupon fetch.
        orderParams.storeId = storeInfo.userId

        val myCal: Calendar = Calendar.getInstance()
        val year = myCal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added; this month number is also what the confirm
        // button compares against to roll the year.
        val month = myCal.get(Calendar.MONTH) + 1
        val day = myCal.get(Calendar.DATE)
        val hour = myCal.get(Calendar.HOUR)

        // Defaults the date to today in MM-dd form, so 5 March gives "03-05", matching the text
        // that DayAdapter writes on a tap.
        selectedDate = "${month.fillZero()}-${day.fillZero()}"
        // This default is overwritten at once by updateAvailability, which picks the first slot
        // still open today.
        selectedTime = "10:00"

        // 若当前为"今天"则更新可预约状态
        timeAdapter.updateAvailability(true)

        orderParams.orderAmount = orderAmount
        orderParams.discountedPrice = "0"
        // Joins the ids that ProductAdapter collected, so items "a" and "b" give "a,b".
        orderParams.storeProjectIds = storeProjectIds.joinToString(",")

        // Clears the shared technician selection before any row can be tapped; the confirm button
        // joins whatever the rows add.
        technicianIds.clear()

        sure.setOnClickListener {
            orderParams.technicianId = technicianIds.joinToString(",")
            // Joins the chosen day's year (the opening year, or the next one when the month has
            // wrapped past December) with the "MM-dd" date and the chosen slot text. When the last
            // slot is chosen, the time part is its label rather than a clock time.
            orderParams.appointmentTime = "${if (selectedDate.substring(0, 2).toInt() < month) year + 1 else year}-$selectedDate $selectedTime"

            Log.d("TAG", "params : $orderParams")
            // Pay status "1" (offline) submits the order straight away; any other value hands the
            // params to PaymentMethodActivity to pay there.
            if (orderParams.payStatus == "1") {
                submitOrder(orderParams)
            } else {
                PaymentMethodActivity.start(activityContext, orderParams)
            }

        }

        // Shows the item count and totals before any coupon is applied, when discountTotal is
        // still zero.
        refreshPriceSummary()

        ll_c_order_call.clickWithTrigger {
            storeInfo.storePhone?.let {
                dial(it)
            }
        }

        // Online payment sets status "0", which is the only status under which the coupon pickers
        // open.
        ll_c_order_payonline.clickWithTrigger {
            orderParams.payStatus = "0"
            img_c_order_onlinepic.setImageResource(R.drawable.icon_order_fulfil)
            img_c_order_linepic.setImageResource(R.drawable.icon_hook_default)
        }

        ll_c_order_payline.clickWithTrigger {
            orderParams.payStatus = "1"
            img_c_order_onlinepic.setImageResource(R.drawable.icon_hook_default)
            img_c_order_linepic.setImageResource(R.drawable.icon_order_fulfil)
        }

        ll_c_order_coupon.clickWithTrigger {
            checkLogin {
                if (orderParams.payStatus == "0") {
                    SelectMyCouponActivity.start(this, COUPON_REQUEST_CODE, orderParams)
                } else {
                    showToast("线下支付没有优惠券可用哦")
                }
            }
        }

        ll_c_order_discountcoupon.clickWithTrigger {
            checkLogin {
                if (orderParams.payStatus == "0") {
                    SelectMyMineCouponActivity.start(this, DISCOUNT_COUPON_REQUEST_CODE, orderParams)

                } else {
                    showToast("线下支付没有优惠券可用哦")
                }
            }
        }

        ll_c_order_car.clickWithTrigger {
            checkLogin {
                MyCarListActivity.start(activityContext, true)
            }
        }

        // Fetches automatic-deduction coupons only for a logged-in user; a later login reaches the
        // same fetch through updateUI.
        if (isLoggedIn) {
            getMyCoupons(orderParams.storeId, orderParams.storeProjectIds)
        }
    }


    /**
     * The sum of the applied coupons' deRate values, kept so that refreshPriceSummary can subtract
     * it from the item total.
     */
    private var discountTotal: BigDecimal = BigDecimal.ZERO

    /**
     * Sums deRate over all of coupons, treating a null deRate as 0, and writes the sum into the
     * given text view and into orderParams. For example, deRate "5.50" and "2" give 7.50, shown as
     * "¥7.5" after trailing zeros are stripped. The target view decides discountType: "2" when it
     * is the discount-coupon field and "1" otherwise. couponId becomes the coupon ids joined by
     * commas. An empty or null list gives 0.
     */
    private fun applyCouponDiscount(textResult: TextView) {
        discountTotal = BigDecimal.ZERO

        val couponList = coupons
        val size = couponList?.size ?: 0
        for (i in 0 until size) {
            val couponInfo = couponList?.get(i)
            val discountValue = couponInfo?.deRate ?: "0"
            discountTotal = discountTotal.add(BigDecimal(discountValue))
        }

        val discountNoTrailingZero = discountTotal.stripTrailingZeros().toPlainString()

        textResult.text = "¥$discountNoTrailingZero"

        orderParams!!.discountType =
            if (textResult == findViewById<TextView>(R.id.tv_c_order_discountcoupon)) "2" else "1"
        orderParams!!.discountedPrice = discountNoTrailingZero
        orderParams!!.couponId = coupons?.joinToString(",") { it.id }

        refreshPriceSummary()
    }

    /**
     * Sends the order to the server; on success it shows a toast and opens OrderOfflineActivity,
     * and both a server failure (onFail2) and an error (showError) open OrderOfflineFailActivity.
     */
    private fun submitOrder(orderParams: AddOrderParams) {
        ServiceFactory.getService().insertStoreOrder(orderParams)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object :
                ResultAction<ResultBase<WeiXinAliPayInfo>>() {

                override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {
                    showToast("订单添加成功")
                    OrderOfflineActivity.start(activityContext)
                }

                override fun onFail2(code: Int, msg: String) {
                    super.onFail2(code, msg)
                    OrderOfflineFailActivity.start(activityContext)
                }

            }, object : ContextMessenger() {
                override fun showError(msg: String) {
                    OrderOfflineFailActivity.start(activityContext)
                }
            })
    }

    // 获得优惠券列表
    private fun getMyCoupons(storeId: String, storeProjectIds: String) {
        // The fetched list becomes the applied coupons; the first coupon's orderType picks the
        // field they are shown in, so orderType 1 goes to the discount-coupon field and any other
        // value to the coupon field.
        ServiceFactory.getService()
            .getAutomaticDeductionCoupons(storeId, storeProjectIds)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                object : ResultAction<ResultBase<List<CouponInfo>>>() {
                    override fun onSuccess(result: ResultBase<List<CouponInfo>>) {
                        coupons = ArrayList(result.obj)

                        if (!coupons.isNullOrEmpty()) {
                            if (coupons!![0].orderType == 1) {
                                applyCouponDiscount(tv_c_order_discountcoupon)
                            } else {
                                applyCouponDiscount(tv_c_order_coupon)
                            }
                        }
                    }

                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        LogUtils.logDebug(className, "msg = $msg")
                    }
                },
                object : ContextMessenger() {
                    override fun showError(msg: String) {
                        LogUtils.logDebug(className, "msg = $msg")
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectCar(event: Event<MyCarInfo>) { // 选择车辆回调
        // Only events keyed SELECTMYCAR are handled; any other Event with a MyCarInfo value is
        // ignored.
        if ("SELECTMYCAR" == event.key) {
            selectedCar = event.value
            tvServiceName.text = event.value.carGroupName
            orderParams.myCarId = selectedCar?.id
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        // A user-info update refetches coupons, so coupons appear once the user logs in on this
        // screen.
        if ("update_user_info".equals(event.key)) {
            if (isLoggedIn) {
                getMyCoupons(orderParams.storeId, orderParams.storeProjectIds)
            }
        }
    }

    /**
     * Adds up each item's projectPrice as a float, then rounds the sum to two decimals HALF_UP for
     * display and subtracts discountTotal for the payable price. For example, prices "30" and
     * "20.5" with a 7.5 discount show "50.50" and "¥43.00". It also writes the item count and
     * store name, and shows zeros when there are no items.
     */
    fun refreshPriceSummary() {
        if (!storePros.isNullOrEmpty()) {
            var totalPrice = 0f
            for (storePro in storePros) {
                totalPrice += storePro.projectPrice.toFloat()
            }

            val proNum = storePros.size
            tv_c_store_prosize.text = "共${proNum}件商品"

            // The float is turned into a BigDecimal through its string form, so 50.5f becomes
            // exactly 50.5 and not a binary fraction.
            val orderAmount = BigDecimal(totalPrice.toString())
            val orderAmount2 = orderAmount.setScale(2, RoundingMode.HALF_UP).toPlainString()
            tv_c_store_orderAmount.text = orderAmount2

            val realPrice = orderAmount.subtract(discountTotal)
            val realPrice2 = realPrice.setScale(2, RoundingMode.HALF_UP).toPlainString()
            tv_c_order_realprice.text = "¥$realPrice2"

            tv_c_order_storename.text = storeInfo.simpleName

        } else {
            tv_c_store_prosize.text = "共0件商品"
            tv_c_store_orderAmount.text = "0"
            tv_c_order_realprice.text = "¥0"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results leave the current coupons and totals as they are.
        if (resultCode == RESULT_OK) {
            if (requestCode == COUPON_REQUEST_CODE) {
                if (data != null && data.hasExtra("info")) {
                    coupons = data.getParcelableArrayListExtra("info")
                    // Both coupon fields are reset first, so only the field for the screen that
                    // returned shows the new sum.
                    tv_c_order_coupon.text = "¥0"
                    tv_c_order_discountcoupon.text = "¥0"

                    applyCouponDiscount(tv_c_order_coupon)
                }
            } else if (requestCode == DISCOUNT_COUPON_REQUEST_CODE) {
                if (data != null && data.hasExtra("info")) {
                    coupons = data.getParcelableArrayListExtra("info")
                    tv_c_order_coupon.text = "¥0"
                    tv_c_order_discountcoupon.text = "¥0"

                    applyCouponDiscount(tv_c_order_discountcoupon)
                }
            }
        }
    }


    /**
     * Lists today and the next six days; the tapped position is kept in selected and drawn as the
     * highlighted day.
     */
    inner class DayAdapter :
        CommonAdapter<DayInfo>(activityContext, R.layout.item_reserve_day_view, ArrayList<DayInfo>()) {
        private var selected: Int = 0

        init {
            // 固定上架一周
            for (i in 0..6) {
                val cal = Calendar.getInstance()
                cal.add(Calendar.DATE, i)
                mDatas.add(DayInfo(cal))
            }
        }

        override fun convert(holder: ViewHolder?, day: DayInfo?, position: Int) {
            if (holder != null && day != null) {
                holder.setText(R.id.tvDayOfWeek, day.dayOfWeekName)
                // The first day is always today, so it is labelled "今天" in place of its date.
                holder.setText(R.id.tvSubtext, if (position == 0) "今天" else day.getDateFormat("MM-dd"))
                holder.setSelected(R.id.tvDayOfWeek, position == selected)
                holder.convertView.setOnClickListener {
                    val lastIndex = selected
                    selected = position
                    selectedDate = day.getDateFormat("MM-dd").toString()
                    // Only the old and the new positions are rebound, which moves the highlight
                    // without redrawing the whole list.
                    notifyItemChanged(lastIndex)
                    notifyItemChanged(selected)
                    // 若当前为"今天"则更新可预约状态
                    timeAdapter.updateAvailability(position == 0)
                }
            }
        }
    }

    /**
     * The userIds of the chosen technicians; the technician rows add to it and remove from it, and
     * the confirm button joins it with commas.
     */
    val technicianIds: ArrayList<String> = ArrayList<String>()

    /**
     * Every page request passes the fixed arguments 100 and 1 with the store's userId, whatever
     * page number is asked for.
     */
    inner class TechnicianDataSource(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<TechnicianInfo>>, PageParamsBase>(apiService) {

        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<TechnicianInfo>>>
        ): Observable<ResultBase<PageInfoBase<TechnicianInfo>>> = apiService.getMyTechnicians(100, 1, storeInfo.userId)
            .compose(RxSchedulers.applySchedulers())

    }

    inner class TechnicianAdapter(
        context: Context
    ) : BaseRecyclerAdapter<TechnicianInfo>(context, R.layout.item_c_store_jishis, arrayListOf()) {

        override fun convert(holder: ViewHolder?, info: TechnicianInfo?, position: Int) {
            if (holder != null && info != null) {
                val img = holder.getView<ImageView>(R.id.jishipic)
                val imgSelect = holder.getView<ImageView>(R.id.imageSelects)
                val jishiname = holder.getView<TextView>(R.id.jishiname)
                val rl_root = holder.getView<RelativeLayout>(R.id.rl_roots)

                info.avatar?.let {
                    img.loadCircleImage(it.getImageUrl())
                }

                jishiname.text = info.username

                // Redraws the row from the shared list on each bind, so recycled rows don't keep
                // another technician's tick.
                val isChosen = technicianIds.contains(info.userId)
                imgSelect.visibility = if (isChosen) View.VISIBLE else View.GONE
                rl_root.isSelected = isChosen

                // Selection toggles on the row's isSelected state: tapping an unselected row adds
                // the technician's userId to technicianIds, and a second tap removes it. Each bind
                // draws the row from whether its userId is in technicianIds.
                holder.convertView.setOnClickListener {
                    if (rl_root.isSelected) {
                        technicianIds.remove(info.userId)
                        Log.d("TAG", "JISHI remove minfo.id: ${info.id}")
                        imgSelect.visibility = View.GONE
                        rl_root.isSelected = false
                    } else {
                        technicianIds.add(info.userId)
                        Log.d("TAG", "JISHI add minfo.id: ${info.id}")
                        imgSelect.visibility = View.VISIBLE
                        rl_root.isSelected = true
                    }
                }
            }

        }

    }


    /**
     * Filled once from storePros when ProductAdapter is built; read in initView to set
     * orderParams.storeProjectIds.
     */
    val storeProjectIds: ArrayList<String> = ArrayList<String>()

    inner class ProductAdapter :
        CommonAdapter<M_ServerPro>(activityContext, R.layout.item_c_store_goods, ArrayList<M_ServerPro>()) {
        init {
            storePros.forEach {
                mDatas.add(it)

                storeProjectIds.add(it.id)
            }
        }

        override fun convert(holder: ViewHolder?, info: M_ServerPro?, position: Int) {
            if (holder != null && info != null) {
                // The circle image loads only when the item has a projectDetail.
                info.projectDetail?.let {
                    val img = holder.getView<ImageView>(R.id.imageviewsss)
                    img.loadCircleImage(info.projectDetail.getImageUrl())
                }

                holder.setText(R.id.goodsname, info.projectName)
                holder.setText(R.id.goodsprice, info.projectPrice)
            }
        }

    }

    /**
     * Eight fixed slots, seven clock times and a final label slot; selected is the highlighted
     * index and disabled slots ignore taps.
     */
    inner class TimeAdapter :
        CommonAdapter<TimeInfo>(activityContext, R.layout.item_reserve_time_view, ArrayList<TimeInfo>()) {
        private var selected: Int = 0

        init {
            mDatas.add(TimeInfo("10:00"))
            mDatas.add(TimeInfo("11:00"))
            mDatas.add(TimeInfo("12:00"))
            mDatas.add(TimeInfo("13:00"))
            mDatas.add(TimeInfo("14:00"))
            mDatas.add(TimeInfo("15:00"))
            mDatas.add(TimeInfo("16:00"))
            mDatas.add(TimeInfo("到店等待"))
        }

        override fun convert(holder: ViewHolder?, timeSlot: TimeInfo?, position: Int) {
            if (holder != null && timeSlot != null) {
                holder.setText(R.id.tvTime, timeSlot.time)
                holder.setVisible(R.id.imageSelect, position == selected)
                holder.setSelected(R.id.rl_root, position == selected)
                holder.setSelected(R.id.tvTime, position == selected)

                // The enabled flag follows canselect, which updateAvailability sets, so the layout
                // can draw past slots differently.
                holder.getView<RelativeLayout>(R.id.rl_root).isEnabled = timeSlot.canselect;
                holder.getView<TextView>(R.id.tvTime).isEnabled = timeSlot.canselect

                holder.convertView.setOnClickListener {
                    if (timeSlot.canselect) {
                        val lastIndex = selected
                        selected = position
                        selectedTime = timeSlot.time
                        notifyItemChanged(lastIndex)
                        notifyItemChanged(selected)
                    }
                }
            }
        }

        fun getTimeAt(index: Int): String {
            return mDatas[index].time
        }

        fun getSelectedTime(): String {
            return getTimeAt(selected)
        }

        /**
         * For today, a slot is open only if the current hour (0 to 23) is below its house value,
         * and the slot chosen is the one whose house is above the hour while the previous slot's
         * house (0 for the first) is at or below it. For example, with house values 10 and 11 and
         * an hour of 10, slot 0 is closed and slot 1 is chosen. If no slot matches, selected keeps
         * its old value. For any other day, all slots open and the first is chosen.
         */
        fun updateAvailability(isToday: Boolean) {
            val calendar = Calendar.getInstance()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            mDatas.forEachIndexed { index, time ->
                if (isToday) {
                    time.canselect = hour < time.house
                    if (hour >= (if (index == 0) 0 else mDatas[index - 1].house)
                        && hour < time.house
                    ) {
                        selected = index
                    }
                } else {
                    time.canselect = true
                    selected = 0
                }
            }
            // Keeps selectedTime in step with the chosen slot, because the confirm button reads
            // selectedTime and not the adapter.
            selectedTime = getSelectedTime()
            notifyDataSetChanged()
        }
    }


    companion object {
        /**
         * Intent extra keys shared by start and initView for the price, the StoreInfo and the item
         * list.
         */
        private const val PRICE_KEY: String = "order_price"
        private const val STORE_ID_KEY: String = "order_storeid"
        private const val STORE_PROS_KEY: String = "order_storepros"

        fun priceKey(): String {
            return PRICE_KEY
        }
        fun storeIdKey(): String {
            return STORE_ID_KEY
        }
        fun storeProsKey(): String {
            return STORE_PROS_KEY
        }

        /**
         * 优惠券
         */
        private const val COUPON_REQUEST_CODE = 10090
        private const val DISCOUNT_COUPON_REQUEST_CODE = 10091

        fun couponRequestCode(): Int {
            return COUPON_REQUEST_CODE
        }

        fun discountCouponRequestCode(): Int {
            return DISCOUNT_COUPON_REQUEST_CODE
        }

        /**
         * Opens this screen with the price, the store and its items packed under the keys read in
         * initView.
         */
        fun start(context: Context, price: String, storeinfo: StoreInfo, storePros: ArrayList<M_ServerPro>) {
            val starter = Intent(context, OKOrderActivity::class.java)
            starter.putExtra(priceKey(), price)
            starter.putExtra(storeIdKey(), storeinfo)
            starter.putParcelableArrayListExtra(storeProsKey(), storePros)
            context.startActivity(starter)
        }
    }
}
