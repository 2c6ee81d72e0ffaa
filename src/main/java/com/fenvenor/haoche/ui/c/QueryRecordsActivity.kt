/*
 * Shows query records as a paged, pull-to-refresh list of Case items with equal spacing around
 * each row. initView wires RecordsAdapter and a RecordsDataSource into a PagingPresenter created
 * by RefreshViewHolder, then reloads. The data source makes no API call. Each request subscribes
 * to RecordsOnSubscribe, which emits the Case.datas list as a single page.
 */
package com.fenvenor.haoche.ui.c

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.uimodel.Case
import com.fenvenor.haoche.ext.dp2Sp
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_query_records.*
import rx.Observable

class QueryRecordsActivity : BaseActivity() {
    private var refreshViewHolder: RefreshViewHolder? = null
    private lateinit var delegate: PagingPresenter
    /**
     * Assigned in initView before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: RecordsAdapter
    /**
     * Lazy so the inner class binds to this activity; it is first built when setParams runs in
     * initView.
     */
    private val dataSource: RecordsDataSource by lazy { RecordsDataSource(ServiceFactory.getService()) }

    override fun getLayoutId(): Int {
        return R.layout.activity_query_records
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        refreshViewHolder = RefreshViewHolder(this)
        adapter = RecordsAdapter(activityContext)
        list.setLayoutManager(LinearLayoutManager(activityContext))
        list.setAdapter(adapter)
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Rect.set(left, top, right, bottom) through Kotlin's indexed set: all four sides
                // get dp2Sp(5f), so adjacent rows are separated by twice that value.
                outRect[this@QueryRecordsActivity.dp2Sp(5f), this@QueryRecordsActivity.dp2Sp(5f), this@QueryRecordsActivity.dp2Sp(5f
                )] = this@QueryRecordsActivity.dp2Sp(5f)
            }
        })
        dataSource.setParams(PageParamsBase())
        refreshViewHolder!!.setRefreshEnabled(true)
        refreshViewHolder!!.setLoadMoreEnabled(true)
        refreshViewHolder!!.setAdapter(adapter)
        refreshViewHolder!!.setEmptyView(emptyview)
        delegate = refreshViewHolder!!.createDataDelegate()
        delegate.setDataSource(dataSource)
        delegate.reload()
    }

    inner class RecordsAdapter(context: Context) : BaseRecyclerAdapter<Case>(context, R.layout.item_c_case_view, ArrayList()) {
        override fun convert(holder: ViewHolder?, item: Case?, position: Int) {}
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, QueryRecordsActivity::class.java))
        }
    }

    inner class RecordsDataSource(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<Case>>, PageParamsBase?>(apiService) {
        protected override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<Case>>>): Observable<ResultBase<PageInfoBase<Case>>> {
            // No schedulers are applied, so the page is emitted on the subscribing thread as soon
            // as the presenter subscribes. The same result comes back whatever page number is
            // asked for.
            return Observable.unsafeCreate(RecordsOnSubscribe)
        }
    }
}
