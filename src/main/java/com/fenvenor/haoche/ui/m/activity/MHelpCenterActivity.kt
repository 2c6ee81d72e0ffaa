/*
 * Lists common questions with their answers, loaded on start and again on every pull-to-refresh.
 * The question adapter is wrapped in a HeaderAdapter that adds a placeholder header row. The
 * RecyclerView is given the wrapper, so both adapters are notified after new data. Every response
 * first ends the refresh spinner, then sets RYEmptyView to content, empty or error.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.HeaderAdapter
import com.fenvenor.haoche.entity.CouponInfo
import com.fenvenor.haoche.entity.HelpCenter
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * 帮助中心。
 */
class MHelpCenterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MHelpCenterActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Starts with an empty list and is filled only through setData in requestData. lazy lets it
     * use mContext after the activity exists.
     */
    val adapter by lazy {
        CouponAdapter(
            mContext, R.layout.item_m_helpcenter,
            ArrayList<HelpCenter>()
        )
    }

    /**
     * lateinit, assigned in initView before the first request. The success callback uses it, so
     * requestData cannot run before initView without throwing.
     */
    lateinit var headAdapter: HeaderAdapter<CouponInfo>

    override fun getLayoutId(): Int {
        return R.layout.activity_m_helpcenter
    }

    override fun initView() {
        findViewById<TopBar>(R.id.topbar)!!.setOnTopBarViewClickListener(this)
        findViewById<PtrClassicFrameLayout>(R.id.refresh_layout_m_allcoupon).apply {
            // Each pull runs requestData again. The refreshComplete call in every callback path
            // hides the spinner.
            setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    requestData()
                }
            })
        }
        headAdapter = HeaderAdapter<CouponInfo>(adapter, mContext)
        findViewById<RecyclerView>(R.id.list_m_coupon).adapter = headAdapter
        findViewById<RecyclerView>(R.id.list_m_coupon).layoutManager =
            LinearLayoutManager(mContext)
        // The header is inflated with the list as parent but not attached (false), so the
        // RecyclerView adds it through the wrapper.
        headAdapter.addHeaderView(
            layoutInflater.inflate(
                R.layout.layout_placeholder_headview, findViewById<RecyclerView>(R.id.list_m_coupon),
                false
            )
        )
        requestData()
    }

    private fun requestData() {
        ServiceFactory.getService().getCommonProblems()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    val ptrClassicFrameLayout = findViewById<PtrClassicFrameLayout>(R.id.refresh_layout_m_allcoupon)
                    ptrClassicFrameLayout?.refreshComplete()
                    findViewById<RYEmptyView>(R.id.emptyview_m_coupon).showError()
                }

                override fun onSuccess(ret: ResultBase<*>) {
                    findViewById<PtrClassicFrameLayout>(R.id.refresh_layout_m_allcoupon)?.refreshComplete()
                    // The list size picks the state. With 0 items the empty view shows and the
                    // adapter keeps its previous data. With 3 items the data is replaced and
                    // content shows.
                    if ((ret.obj as List<HelpCenter>).size > 0) {
                        adapter.setData(ret.obj as List<HelpCenter>)
                        // Both are notified because the RecyclerView observes the wrapper set as
                        // its adapter.
                        adapter.notifyDataSetChanged()
                        headAdapter.notifyDataSetChanged()
                        findViewById<RYEmptyView>(R.id.emptyview_m_coupon).showContent()
                    } else {
                        findViewById<RYEmptyView>(R.id.emptyview_m_coupon).showEmpty()
                    }
                }
            }, object : ErrorConsumer() {
                // Stream errors end the same way as server failures: the spinner stops, the error
                // state shows, and msg is not displayed.
                override fun showError(msg: String?) {
                    val ptrClassicFrameLayout = findViewById<PtrClassicFrameLayout>(R.id.refresh_layout_m_allcoupon)
                    ptrClassicFrameLayout?.refreshComplete()
                    findViewById<RYEmptyView>(R.id.emptyview_m_coupon).showError()

                }
            })
    }

    class CouponAdapter(
        context: Context,
        layoutResId: Int,
        datas: MutableList<HelpCenter>
    ) : BaseRecyclerAdapter<HelpCenter>(context, layoutResId, datas) {
        /**
         * A null item leaves the row untouched. Title and answer are set only when non-empty, so a
         * blank one keeps the text the view already has.
         */
        override fun convert(holder: ViewHolder, helpCenter: HelpCenter?, position: Int) {
            if (helpCenter!=null) {
                // The number label is the position passed in plus the separator; for example,
                // position 3 gives "3 、".
                holder.setText(R.id.tv_m_helpcenter_number, "$position 、")
                val title = helpCenter.title
                if (title!=null&&title.isNotEmpty()) {
                    holder.setText(R.id.tv_m_helpcenter_title, title.toString())
                }
                val answer = helpCenter.answer
                if (answer!=null&&answer.isNotEmpty()) {
                    holder.setText(R.id.tv_m_helpcenter_answer, answer.toString())
                }
            }
        }
    }

}
