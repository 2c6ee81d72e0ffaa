/*
 * Shows a paged list of cases filtered by one review status. `create()` puts that status into the
 * arguments, and `initData` maps it to the status string sent with every page request. `initView`
 * builds the refresh holder that `initData` force-unwraps, so `initView` must run first.
 * `initData` then gets a `PagingPresenter` from the holder, gives it `CaseDataSource`, and
 * reloads. Rows come back through `CaseAdapter`, which also opens the detail screen with the same
 * status.
 */
package com.fenvenor.haoche.ui.b.anli

import android.content.Context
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
import com.fenvenor.haoche.base.BaseFragment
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
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_b_case_list.*
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

class CaseListFragment : BaseFragment() {

    /**
     * Read from the arguments in `initData` and passed to the detail screen when a row is clicked;
     * only this class can set it.
     */
    var caseStatus: Int = 0
        private set

    /**
     * Status string sent with each page request; it is assigned before the first `reload()`.
     */
    private var statusValue: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_b_case_list
    }

    override fun initView() {
        // Built over the fragment's root view; `initData` force-unwraps this field, so it must
        // already be set there.
        refreshViewHolder = RefreshViewHolder(rootView)
        fragmentComponent.injectAnliFragment(this)
    }

    override fun initData() {
        // If there are no arguments, or the key is absent, the status falls back to 0.
        caseStatus = arguments?.getInt("caseStatus") ?: 0
        // For example, 1 maps to CHECK_PASS, while any value other than 0 or 1, such as 2 or -1,
        // takes the last branch.
        statusValue = if (caseStatus == 0) {
            "CHECK_WAITING"
        } else if (caseStatus == 1) {
            "CHECK_PASS"
        } else {
            "Check_false"
        }
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter

        // Gives every item 10dp on each side, so adjacent items end up 20dp apart.
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(
                    AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f),
                    AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f)
                )
            }
        })

        // Default paging params; `CaseDataSource` reads the page number and size from these.
        dataSource.setParams(PageParamsBase())
        val viewHolder = refreshViewHolder!!
        viewHolder.setLoadMoreEnabled(true)
        viewHolder.setRefreshEnabled(true)
        viewHolder.setAdapter(adapter)
        viewHolder.setEmptyView(emptyview)

        // The presenter comes from the refresh holder and is given the data source; `reload()`
        // starts the first load.
        delegate = viewHolder.createDataDelegate()
        delegate.setDataSource(dataSource)
        delegate.reload()
    }

    private var refreshViewHolder: RefreshViewHolder? = null
    private lateinit var delegate: PagingPresenter

    /**
     * Lazy, so the service is fetched only when `initData` first touches the data source.
     */
    private val dataSource: CaseDataSource by lazy {
        val apiService = ServiceFactory.getService()
        CaseDataSource(apiService)
    }

    val adapter: CaseAdapter by lazy {
        // `mContext` is force-unwrapped, so it must be non-null when `initData` first reads
        // `adapter`.
        CaseAdapter(mContext!!)
    }

    /**
     * An inner class so that each request can read `statusValue` from the fragment.
     */
    inner class CaseDataSource(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<Case>>, PageParamsBase>(apiService) {
        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<Case>>>
        ): Observable<ResultBase<PageInfoBase<Case>>> {

            // The `page` argument is not read; the page number and size come from `params`, and
            // the call is composed with `RxSchedulers.applySchedulers()`.
            return apiService.getMySelectedCases(statusValue, params.pageNumber, params.pageSize)
                .compose(RxSchedulers.applySchedulers())
        }
    }

    /**
     * An inner class so the click handler can pass the fragment's `caseStatus`.
     */
    inner class CaseAdapter(context: Context) :
        BaseRecyclerAdapter<Case>(context, R.layout.item_case_view, mutableListOf()) {

        override fun convert(holder: ViewHolder?, item: Case?, position: Int) {
            holder?.let { helper ->
                if (item == null) {
                    // A null item binds nothing for this row.
                    return@let
                }
                helper.getView<TextView>(R.id.tv_b_title).text = item.title
                helper.getView<TextView>(R.id.tv_username).text = item.username
                helper.getView<TextView>(R.id.tv_storeName).text = item.storeName
                helper.getView<TextView>(R.id.pageViewNum).text = "${item.pageViewNum}"
                helper.getView<TextView>(R.id.likeNum).text = "${item.likeNum}"
                helper.getView<TextView>(R.id.tv_time).text = "${item.createTime}"
                helper.getView<ImageView>(R.id.headerView).loadCircleImage(item.avatar)

                helper.getView<RatingBar>(R.id.rb_level).rating = item.commentLevel.toFloat()
                // Merges fault pictures and then fault videos, skips null lists, and keeps only
                // non-empty strings in `real`.
                val pics = arrayListOf<String>()
                item.faultPics?.apply {
                    pics.addAll(this)
                }
                item.faultVideos?.apply {
                    pics.addAll(this)
                }
                val real = arrayListOf<String>()
                pics.forEach {
                    if (it.isNotEmpty()) {
                        real.add(it)
                    }
                }
                if (real.isNotEmpty()) {
                    helper.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.VISIBLE
                    // Both slots are cleared first so a recycled row does not keep pictures from
                    // an earlier item.
                    helper.getView<ImageView>(R.id.imageleft).setImageDrawable(null)
                    helper.getView<ImageView>(R.id.imageright).setImageDrawable(null)
                    var index = 0
                    // Fills at most two slots, left then right, with the first non-video entries
                    // and skips videos. For example, [video, a.jpg, b.jpg, c.jpg] puts a.jpg left
                    // and b.jpg right, then stops. With only videos, the row is visible but both
                    // images stay empty.
                    for (i in 0 until real.size) {
                        if (index == 2) {
                            break
                        }
                        if (index == 0 && !MediaFileUtil.isVideoFileType(real[i])) {
                            helper.getView<ImageView>(R.id.imageleft).loadImage(real[i])
                            index++
                            continue
                        }
                        if (index == 1 && !MediaFileUtil.isVideoFileType(real[i])) {
                            helper.getView<ImageView>(R.id.imageright).loadImage(real[i])
                            index++
                            continue
                        }
                    }
                } else {
                    helper.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.GONE
                }
                helper.getView<ImageView>(R.id.imgCaseTypeLabel).apply {
                    // When `useMoney` equals this marker, the charge label and the fee prefixed
                    // with ¥ are shown; any other value, including null, shows the free label and
                    // hides the fee.
                    if (item.useMoney == "是") {
                        setImageResource(R.drawable.icon_label_charge)
                        helper.getView<TextView>(R.id.money).text = "¥${item.fee}"
                        helper.getView<TextView>(R.id.money).visibility = View.VISIBLE
                    } else {
                        setImageResource(R.drawable.icon_case_free)
                        helper.getView<TextView>(R.id.money).visibility = View.GONE
                    }
                }

                // Clicking the row opens the detail screen with the case id and this fragment's
                // status.
                helper.convertView.clickWithTrigger {
                    CaseDetailActivity.start(
                        mContext,
                        item.id,
                        caseStatus
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The status is stored in the arguments bundle so that `initData` can read it back after
         * the fragment is created.
         */
        fun create(caseStatus: Int): CaseListFragment {
            return CaseListFragment().apply {

                arguments = Bundle().apply {
                    putInt("caseStatus", caseStatus)
                }
            }
        }
    }
}
