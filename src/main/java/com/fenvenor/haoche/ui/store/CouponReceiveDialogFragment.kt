/*
 * Shows a bottom sheet listing the coupons a store offers and lets the user claim one. The store
 * id arrives through the fragment arguments and is read in onCreate. onCreateView then passes it
 * to CouponDataSource while it builds the list. A RefreshViewHolder wraps the RecyclerView, the
 * header adapter and the empty view, and the PagingPresenter it creates loads data through that
 * data source. Claiming a coupon, or an EventBus user-info update, makes the presenter refresh the
 * list.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.HeaderAdapter
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.adapter.SinglePageDataSource
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.CouponInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.checkLogin
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.formatDate
import com.fenvenor.haoche.ext.showToast
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RYEmptyView
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class CouponReceiveDialogFragment : BottomSheetDialogFragment() {

    lateinit var contentView: View
    lateinit var mContext: Context
    lateinit var refreshHolder: RefreshViewHolder

    /**
     * Assigned only in initViews, and every use goes through ?. so a refresh call made while it is
     * still null does nothing.
     */
    var listController: PagingPresenter? = null

    private lateinit var headerAdapter: HeaderAdapter<CouponInfo>
    lateinit var dataSource: CouponDataSource

    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: RYEmptyView
    lateinit var adapter: CouponAdapter

    /**
     * Null until onCreate copies it from the "STOREID" argument; it stays null if the fragment has
     * no arguments, and it is passed unchanged to the coupon list request.
     */
    private var storeId: String? = null

    /**
     * Requires contentView and mContext to be set, as onCreateView does just before calling it.
     * Refresh and load-more are turned off because the data source returns a single page. The
     * header adapter is handed to the holder together with the empty view. reload() at the end
     * starts the first fetch.
     */
    private fun initViews() {

        contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener { this.dismiss() }


        recyclerView = contentView.findViewById<View>(R.id.list) as RecyclerView
        emptyView = contentView.findViewById<View>(R.id.emptyview) as RYEmptyView
        adapter = CouponAdapter(mContext, R.layout.item_list_coupon_receive, mutableListOf())
        headerAdapter = HeaderAdapter(adapter, mContext)
        recyclerView.adapter = headerAdapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // storeId must already be filled in by onCreate here, because the data source keeps the
        // value it receives at construction.
        dataSource = CouponDataSource(ServiceFactory.getService(), this.storeId)

        refreshHolder = RefreshViewHolder(contentView)
        refreshHolder.bindView(contentView)
        refreshHolder.setRefreshEnabled(false)
        refreshHolder.setLoadMoreEnabled(false)
        refreshHolder.setAdapter(headerAdapter)
        refreshHolder.setHeaderEnabled(true)
        refreshHolder.setEmptyView(emptyView)


        // The data source is set on the presenter before reload() so that the first load uses it.
        listController = refreshHolder.createDataDelegate()
        listController?.setDataSource(dataSource)
        // The cast requires the host activity to be a BaseActivity, or it throws
        // ClassCastException. receiveCoupon is only called from inside the block passed to
        // checkLogin.
        adapter.itemClickListener = {
            (mContext as BaseActivity).checkLogin {
                receiveCoupon(it.id)
            }
        }

        listController?.reload()

    }


    /**
     * Calls the claim endpoint for one coupon id. On success it toasts the server message and
     * refreshes the list so that the coupon's new state is loaded. A failed result goes to onFail2
     * and a request error goes to ErrorConsumer, and both show the message text as a toast.
     */
    private fun receiveCoupon(couponId: String) {


        ServiceFactory.getService().getCoupon(couponId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onFail2(code: Int, error: String) {
                        super.onFail2(code, error)
                        showToast(error)
                    }

                    override fun onSuccess(t: ResultBase<*>) {

                        this@CouponReceiveDialogFragment.showToast(t.msg)
                        listController?.refresh()
                    }

                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        super.showError(msg)
                        this@CouponReceiveDialogFragment.showToast(msg)
                    }
                })

    }


    /**
     * Loads the store's coupons in one request and ignores the page number. The third argument is
     * "1" when AccountManager holds no token (null or empty) and an empty string otherwise, so the
     * request differs between logged-out and logged-in users.
     */
    class CouponDataSource @Inject constructor(apiService: HaocheApi, private val storeId: String?) :
            SinglePageDataSource(apiService) {

        override fun requestPage(page: Int, callback: DataSource.DataCallback<*>): Observable<*> {
            return apiService.getCouponList(storeId, null, if (AccountManager.getInstance().token.isNullOrEmpty()) "1" else "")
                    .compose(RxSchedulers.applySchedulers())
        }
    }


    class CouponAdapter(context: Context, layoutId: Int, datas: List<CouponInfo>) : BaseRecyclerAdapter<CouponInfo>(context, layoutId, datas) {
        /**
         * The default does nothing; initViews replaces it with the claim handler.
         */
        var itemClickListener: (CouponInfo) -> Unit = { _ -> }

        /**
         * Binds one coupon row. For example, a fullAmount of 100 is rounded to two places and
         * shown as "100.00", and a deRate of "5.5" becomes "¥5.50".
         */
        override fun convert(holder: ViewHolder, data: CouponInfo, position: Int) {

            holder.setText(R.id.tv_full, "满" + BigDecimal(data.fullAmount).setScale(2, RoundingMode.HALF_UP).toPlainString() + "元使用")
            holder.setText(R.id.tv_use, "使用范围：" + data.typeName)
            holder.setText(R.id.tv_less, data.deRate)
            holder.setText(R.id.tv_time, "有效期：" + data.beginTime.formatDate() + " - " + data.endTime.formatDate())
            val tvLess = holder.getView<TextView>(R.id.tv_less)
            // 货币符号缩小一半，金额加粗
            val spannableString = SpannableString("¥" + data.deRate.toBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString())
            // The range 0 to 1 covers only the ¥ sign, which is drawn at half size. The bold span
            // runs from index 1 to the end, so only the amount is bold.
            spannableString.setSpan(RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 1, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tvLess.text = spannableString

            // The click handler is set again on every bind, so it always passes the coupon
            // currently bound to this row.
            holder.getView<TextView>(R.id.tv_receive).clickWithTrigger {
                itemClickListener(data)
            }

            val imgView = holder.getView<AppCompatImageView>(R.id.image_view_bg)

            // When isMark is true the row uses icon_coupon_bg_default; otherwise it uses
            // icon_coupon_bg.
            if (data.isMark) {
                imgView.setImageResource(R.drawable.icon_coupon_bg_default)
            } else {
                imgView.setImageResource(R.drawable.icon_coupon_bg)
            }

        }
    }


    /**
     * manager must not be null, because !! throws NullPointerException before show is reached.
     */
    fun showDialog(manager: FragmentManager?) {
        super.show(manager!!, "LeaveMessageDialogFragment")
    }

    /**
     * Runs before onCreateView, so storeId is set before initViews builds the data source.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (arguments)?.run {
            this@CouponReceiveDialogFragment.storeId = getString("STOREID")
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This pairs with the unregister in onDestroyView, so refreshData only receives events
        // while the view exists.
        EventBus.getDefault().register(this)
        contentView = inflater.inflate(R.layout.dialog_coupon_receive, container, false)
        // activity!! throws if the fragment is not attached. mContext must be set here before
        // initViews uses it.
        mContext = activity!!
        initViews()

        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtils.logError("retrofit", "onDismiss() called with: dialog = [" + dialog + "]")
    }

    /**
     * The window is only available once the dialog has started, so its attributes are set here.
     * The material design_bottom_sheet container is given a transparent background. The window is
     * placed at the bottom, made full width and as tall as its content, and uses
     * popupwindow_anim_style for its animation.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val dm = DisplayMetrics()
        val display = activity!!.windowManager
        display.defaultDisplay.getMetrics(dm)
        if (window != null) {

            val bottomSheet = window.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM //对齐方式
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT //宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT //高度
            lp.windowAnimations = R.style.popupwindow_anim_style

            window.attributes = lp
        }
    }

    /**
     * 用户信息更新后刷新优惠券列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event: Event<String>) {
        // Only events with the key "update_user_info" refresh the list; all other keys are
        // ignored. The Subscribe annotation delivers these events on the main thread.
        if ("update_user_info" == event.key) {
            listController?.refresh()
        }
    }

    companion object {

        /**
         * Stores the id under "STOREID", the same key that onCreate reads back.
         */
        fun newInstance(storeId: String): CouponReceiveDialogFragment {
            val dialogFragment = CouponReceiveDialogFragment()
            val bundle = Bundle()
            bundle.putString("STOREID", storeId)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

}
