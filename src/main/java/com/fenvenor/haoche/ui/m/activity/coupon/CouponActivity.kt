/*
 * Shows a coupon list in a pull-to-refresh RecyclerView and lets the user delete a coupon after
 * confirming. initView wires up the refresh handler, the empty view, a header and the delete
 * callback, then runs a first load. The list reloads again in onResume, and also when an EventBus
 * event with key "update_home_list" arrives. Loading and deleting both go through ServiceFactory's
 * service with RxSchedulers. On success they replace or shrink adapter.datas, then notify both the
 * inner adapter and headAdapter.
 */
package com.fenvenor.haoche.ui.m.activity.coupon

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.HeaderAdapter
import com.fenvenor.haoche.entity.CouponInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.ScreenUtils
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.activity_m_allcoupon.*

import me.jessyan.autosize.AutoSize

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 优惠券管理
 */
class CouponActivity : BaseActivity() {


    override fun getLayoutId(): Int = R.layout.activity_m_allcoupon

    /**
     * The top bar's right-hand text opens the screen for adding a coupon.
     */
    override fun onTopBarTextRightClick() {
        AddMCouponActivity.start(this)
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)

        // A pull-down gesture reloads with isSrl true, so the empty view also shows its loading
        // state.
        refresh_layout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                fetchCoupons(true)
            }
        })

        // headAdapter wraps the lazily built adapter and must be assigned before any fetch
        // callback runs, because those callbacks call notifyDataSetChanged on it.
        headAdapter = HeaderAdapter(adapter, activityContext)
        list.adapter = headAdapter
        list.layoutManager = LinearLayoutManager(activityContext)
        emptyview.bindRefreshLayout(refresh_layout)
        // Reloading from the empty or error view takes the same path as a pull-down refresh.
        emptyview.setOnReloadListener({
            fetchCoupons(true)
        })
        // The header is inflated with list as the parent for its layout params but is not
        // attached, so HeaderAdapter can place it itself.
        headAdapter.addHeaderView(layoutInflater.inflate(R.layout.layout_placeholder_headview, list, false))

        // When the user confirms, the same CouponInfo object from the tapped row goes to
        // deleteCoupon. AutoSize's density is reset from the screen width in dp just before the
        // dialog is shown.
        adapter.onDelete = {
            val alertDialog = AlertDialog.Builder(activityContext)
                    .setMessage("确认删除优惠券")
                    .setPositiveButton("确认") { di, which -> deleteCoupon(it) }
                    .setNegativeButton("取消", null)
                    .create()
            AutoSize.autoConvertDensity(this, ScreenUtils.getScreenWidthDp(activityContext), true)
            alertDialog.show()
        }
        // The first load passes isSrl false, so emptyview.showLoading() is skipped.
        fetchCoupons(false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregisterEventBus in onDestroy, which limits
        // updateList to the activity's lifetime.
        registerEventBus()
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back to the foreground, for example after returning
        // from the add-coupon screen.
        fetchCoupons(true)
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }



    /**
     * MAIN thread mode is needed because fetchCoupons touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(event: Event<String>) {
        if ("update_home_list" == event.key) {
            fetchCoupons(true)
        }
    }







    /**
     * Deletes on the server by id, then removes the coupon from the local list instead of
     * reloading it. Both failure callbacks dismiss the loading dialog and show the message.
     */
    private fun deleteCoupon(it: CouponInfo) {
        showDefaultLoading()
        ServiceFactory.getService()
                .deleteCoupon(it.id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onSuccess(result: ResultBase<*>) {
                        showToast(result.msg)
                        adapter.datas.remove(it)
                        adapter.notifyDataSetChanged()
                        headAdapter.notifyDataSetChanged()
                        // Refetches with isSrl false once the last coupon is removed, so
                        // emptyview.showLoading() is skipped on this path.
                        if (adapter.datas.isEmpty()) {
                            fetchCoupons(false)
                        }
                        disMissLoading()
                    }

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        showToast(msg)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        disMissLoading()
                        showToast(msg)
                    }
                })

    }

    /**
     * isSrl only decides whether the loading state is shown first. The third query argument is "1"
     * when the account token is null or empty, and "" otherwise.
     */
    private fun fetchCoupons(isSrl: Boolean) {
        if (isSrl) {
            emptyview.showLoading()
        }
        ServiceFactory.getService()
                .getCouponList(null, null, if(AccountManager.getInstance().token.isNullOrEmpty()) "1" else "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onSuccess(result: ResultBase<*>) {
                        // Every outcome calls refreshComplete so the pull-down indicator stops.
                        refresh_layout?.refreshComplete()
                        if ((result.obj as Collection<*>).isNotEmpty()) {
                            emptyview.showContent()
                            // The response list becomes the adapter's data directly, so later
                            // removals in deleteCoupon change this same list.
                            adapter.datas = result.obj as MutableList<CouponInfo?>
                            adapter.notifyDataSetChanged()
                            headAdapter.notifyDataSetChanged()
                        } else {
                            emptyview.showEmpty()
                        }
                    }

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        refresh_layout?.refreshComplete()
                        showToast(msg)
                        emptyview.showError(msg)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String?) {
                        refresh_layout?.refreshComplete()
                        showToast(msg)
                        emptyview.showError(msg)
                    }
                })
    }


    lateinit var headAdapter: HeaderAdapter<CouponInfo>
    /**
     * lazy delays reading activityContext until first use in initView.
     */
    val adapter: CouponAdapter by lazy { CouponAdapter(activityContext, R.layout.item_m_couponmanager, ArrayList<CouponInfo?>()) }

    /**
     * Binds one coupon row and sends delete taps to onDelete. Null items are left unbound.
     */
    class CouponAdapter(context: Context, layoutId: Int, list: MutableList<CouponInfo?>) : BaseRecyclerAdapter<CouponInfo?>(context, layoutId, list) {

        override fun convert(holder: ViewHolder, couponInfo: CouponInfo?, position: Int) {
            couponInfo?.let {
                (holder.getView(R.id.rl_m_allcoupon) as RelativeLayout).apply {
                    holder.setText(R.id.tv_m_coupon_deRate, couponInfo.deRate.toString())
                    holder.setText(R.id.tv_m_coupon_fullAmount, couponInfo.fullAmount.toString())
                    // Each time string must have at least 10 characters, because only its first
                    // ten are shown.
                    holder.setText(R.id.tv_m_coupon_date, "有效期：" + couponInfo.beginTime.substring(0, 10) + "-" + couponInfo.endTime.substring(0, 10))
                    holder.getView<TextView>(R.id.tv_m_coupon_delete).clickWithTrigger {
                        onDelete(couponInfo)
                    }
                }
            }
        }

        /**
         * This is a no-op until initView replaces it with the confirmation dialog.
         */
        var onDelete: (couponInfo: CouponInfo) -> Unit = { _ -> }

    }

    companion object {
        /**
         * Launches the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CouponActivity::class.java))
        }
    }


}
