/*
 * Shows a pending-review list using the same paging wiring as the case list. `initView` sets up
 * the top bar, the list and its spacing, the data source with default params, and the refresh
 * holder. It then hands the holder's presenter the data source and reloads. Instead of a network
 * call, the data source builds a page locally, and the adapter binds no fields into its rows.
 */
package com.fenvenor.haoche.ui.b.anli

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.uimodel.CaseImpl
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_pending_review_list.*
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

class PendingReviewListActivity : BaseActivity() {

    /**
     * All three are assigned in `initView`; reading one before that throws.
     */
    private lateinit var dataSource: PendingReviewDataSource
    private lateinit var iRefreshViewHolder: RefreshViewHolder
    private lateinit var delegate: PagingPresenter

    private val adapter: PendingReviewAdapter by lazy {
        PendingReviewAdapter(this@PendingReviewListActivity)
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Gives every item 5dp on each side, so adjacent items end up 10dp apart.
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(
                    AutoSizeUtils.dp2px(this@PendingReviewListActivity, 5f),
                    AutoSizeUtils.dp2px(this@PendingReviewListActivity, 5f),
                    AutoSizeUtils.dp2px(this@PendingReviewListActivity, 5f),
                    AutoSizeUtils.dp2px(this@PendingReviewListActivity, 5f)
                )
            }
        })

        // The data source is created and given default paging params before it is attached to the
        // presenter below.
        val apiService = ServiceFactory.getService()
        dataSource = PendingReviewDataSource(apiService)
        dataSource.setParams(PageParamsBase())

        // Built over the activity itself and linked to the adapter and the layout's empty view.
        iRefreshViewHolder = RefreshViewHolder(this)
        iRefreshViewHolder.setLoadMoreEnabled(true)
        iRefreshViewHolder.setRefreshEnabled(true)
        iRefreshViewHolder.setAdapter(adapter)
        iRefreshViewHolder.setEmptyView(emptyview)

        delegate = iRefreshViewHolder.createDataDelegate()
        delegate.setDataSource(dataSource)
        // Starts loading through the presenter, which gets its pages from `requestPage`.
        delegate.reload()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pending_review_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    inner class PendingReviewDataSource(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<CaseImpl>>, PageParamsBase>(apiService) {
        /**
         * `page`, `handler` and `params` are not read, so every request builds the same page.
         */
        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<CaseImpl>>>
        ): Observable<ResultBase<PageInfoBase<CaseImpl>>> {
            // Emits one page of three empty cases as sample data
            return Observable.unsafeCreate { subscriber ->
                val resultBase = ResultBase<PageInfoBase<CaseImpl>>()
                val pageInfoBase = PageInfoBase<CaseImpl>()
                pageInfoBase.datas = arrayListOf(
                    CaseImpl(), CaseImpl(), CaseImpl()
                )
                // The page is set as `obj`, then `onNext` and `onCompleted` are called at once on
                // subscribe; no scheduler is composed here.
                resultBase.obj = pageInfoBase
                subscriber.onNext(resultBase)
                subscriber.onCompleted()
            }
        }
    }

    /**
     * A nested class, not an inner one; `convert` leaves each row exactly as the layout inflates
     * it.
     */
    class PendingReviewAdapter(context: Context) :
        BaseRecyclerAdapter<CaseImpl>(context, R.layout.item_pendingre_view, mutableListOf()) {
        override fun convert(holder: ViewHolder?, impl: CaseImpl?, position: Int) {
        }

    }
}
