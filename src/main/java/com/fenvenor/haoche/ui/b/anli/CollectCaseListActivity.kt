/*
 * Shows the cases the user has collected as a paged list of cards that supports refresh and
 * load-more. initView sets up the list, a RefreshViewHolder and a PagingPresenter created from
 * that holder. The presenter is given CaseDataSource, which asks the API for collected cases, and
 * reload starts the first load. CaseListAdapter binds each Case to a card. Tapping a card opens
 * the case detail, or first shows a payment-type popup when the case is charged and unpaid.
 * onDestroy tears the presenter down, so initView must have run before it.
 */
package com.fenvenor.haoche.ui.b.anli

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lcw.library.imagepicker.utils.MediaFileUtil
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.Case
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_collectcase_list.*
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

class CollectCaseListActivity : BaseActivity() {

    /**
     * Created lazily with the activity as its context, and the same instance is handed to both the
     * list and the refresh holder.
     */
    private val adapter by lazy { CaseListAdapter(this) }

    private lateinit var dataSource: CaseDataSource
    private lateinit var refreshHolder: RefreshViewHolder
    /**
     * All three are assigned in initView, and onDestroy reads delegate, so touching them earlier
     * throws because they are lateinit.
     */
    private lateinit var delegate: PagingPresenter

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)

        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Adds a 5dp gap on every side of each card, converted to pixels with AutoSizeUtils, so
        // two neighbouring cards end up 10dp apart (5 below one card plus 5 above the next).
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(AutoSizeUtils.dp2px(this@CollectCaseListActivity, 5f),
                    AutoSizeUtils.dp2px(this@CollectCaseListActivity, 5f),
                    AutoSizeUtils.dp2px(this@CollectCaseListActivity, 5f),
                    AutoSizeUtils.dp2px(this@CollectCaseListActivity, 5f))
            }
        })

        val apiService = ServiceFactory.getService()
        dataSource = CaseDataSource(apiService)
        // Params must be set before the first reload, because requestPage passes them unchanged to
        // the API call.
        dataSource.setParams(PageParamsBase())
        refreshHolder = RefreshViewHolder(this)
        refreshHolder.setRefreshEnabled(true)
        refreshHolder.setLoadMoreEnabled(true)
        refreshHolder.setAdapter(adapter)
        refreshHolder.setEmptyView(emptyview as RYEmptyView)

        // The presenter is created from the refresh holder after that holder's refresh, load-more,
        // adapter and empty-view settings are in place, and reload then fetches the first page.
        delegate = refreshHolder.createDataDelegate()
        delegate.setDataSource(dataSource)
        delegate.reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown, and throws if initView never assigned delegate.
        delegate.destroy()
    }

    override fun getLayoutId(): Int =
        R.layout.activity_collectcase_list

    /**
     * Adapts the collected-cases endpoint to the PageDataSource contract that the paging presenter
     * calls for each page.
     */
    inner class CaseDataSource(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<Case>>, PageParamsBase>(apiService) {

        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<Case>>>
        ): Observable<ResultBase<PageInfoBase<Case>>> {
            // The request goes through RxSchedulers.applySchedulers() before its result reaches the
            // paging callbacks.
            return apiService.getMyCollectedCases(params).compose(RxSchedulers.applySchedulers())
        }

    }

    /**
     * Binds Case items to item_case_view cards, starting from an empty list.
     */
    class CaseListAdapter(context: Context) :
        BaseRecyclerAdapter<Case>(context, R.layout.item_case_view, ArrayList()) {

        /**
         * One popup per adapter, built on the first tap that needs it and then reused, with its
         * listener replaced on each such tap.
         */
        private val helper by lazy { PayTypePopup(context) }

        override fun convert(holder: ViewHolder?, element: Case?, position: Int) {
            // Nothing is bound when either the holder or the element is null.
            if (holder == null || element == null) return

            holder.getView<TextView>(R.id.tv_b_title).text = element.title
            holder.getView<TextView>(R.id.tv_username).text = element.username
            holder.getView<TextView>(R.id.tv_storeName).text = element.storeName
            // Counts and the creation time are shown through string templates, which means their
            // plain toString form with no formatting.
            holder.getView<TextView>(R.id.pageViewNum).text = "${element.pageViewNum}"
            holder.getView<TextView>(R.id.likeNum).text = "${element.likeNum}"
            holder.getView<TextView>(R.id.tv_time).text = "${element.createTime}"

            val avatarIv = holder.getView<ImageView>(R.id.headerView)
            avatarIv.loadCircleImage(element.avatar)

            val ratingBar = holder.getView<RatingBar>(R.id.rb_level)
            // commentLevel is converted because RatingBar.rating takes a float.
            ratingBar.rating = element.commentLevel.toFloat()

            if (element.faultPics != null && element.faultPics.isNotEmpty()) {
                holder.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.VISIBLE

                // show at most the first two pictures, skipping videos
                holder.getView<ImageView>(R.id.imageleft).setImageDrawable(null)
                // Both slots are cleared first because holders are recycled, so a case with one
                // picture would otherwise keep the right-hand image of an earlier case.
                holder.getView<ImageView>(R.id.imageright).setImageDrawable(null)
                // index counts filled slots, not positions in pics. For example, with [video,
                // a.jpg, b.jpg, c.jpg] the video hits continue and index stays 0, a.jpg goes left,
                // b.jpg goes right, and the loop stops at c.jpg once index reaches 2.
                var index = 0
                val pics = element.faultPics
                for (i in pics.indices) {
                    if (index == 2) break

                    if (index == 0 && !MediaFileUtil.isVideoFileType(pics!![i])) {
                        holder.getView<ImageView>(R.id.imageleft).loadImage(pics!![i])
                    } else if (index == 1 && !MediaFileUtil.isVideoFileType(pics!![i])) {
                        holder.getView<ImageView>(R.id.imageright).loadImage(pics!![i])
                    } else {
                        continue
                    }

                    index++
                }
            } else {
                holder.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.GONE
            }

            // Only the exact text 是 selects the charged layout, and any other value takes the free
            // branch.
            if (element.useMoney == "是") {
                val iconView = holder.getView<ImageView>(R.id.icon)
                iconView.setImageResource(R.drawable.icon_label_charge)
                // The fee is prefixed with the yuan sign, so a fee of 50 shows as ¥50.
                holder.getView<TextView>(R.id.money).text = "¥" + element.fee
                holder.getView<TextView>(R.id.money).visibility = View.VISIBLE
            } else {
                val iconView = holder.getView<ImageView>(R.id.icon)
                iconView.setImageResource(R.drawable.icon_case_free)
                holder.getView<TextView>(R.id.money).visibility = View.GONE
            }

            // The handler is set again on every bind, so it always captures the element currently
            // shown by this holder.
            holder.convertView.clickWithTrigger {
                // unpaid charged cases ask for a payment type before opening
                if (element.isPaid == 0 && element.useMoney == "是") {
                    // Replacing the listener before each show makes the chosen type go out with
                    // the id of the case just tapped, not one from an earlier tap.
                    helper.setListener(object : PayTypePopup.PayTypeListener {
                        override fun onTypeSelected(type: Int) {
                            // The selected pay type is passed as an extra argument, and the else
                            // branch below starts the detail without it.
                            CaseDetailActivity.start(mContext, element.id, 1, type)
                        }
                    })

                    // The popup is anchored to the tapped view that the click lambda receives as
                    // it.
                    helper.showAt(it)
                } else {
                    CaseDetailActivity.start(mContext, element.id, 1)
                }
            }
        }
    }

    companion object {
        /**
         * Starts this screen with no extras, so the list always loads with default PageParamsBase.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CollectCaseListActivity::class.java))
        }
    }
}
