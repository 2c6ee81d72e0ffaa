/*
 * Shows a paged, refreshable list of accident advisory items from the API, and tapping a row opens
 * AccidentAdvisorydetailActivity with that item. initView attaches the adapter to the RecyclerView
 * and passes the adapter and the empty view to RefreshViewHolder. The holder then creates a
 * PagingPresenter, which gets the page loader as its data source and starts the first load with
 * reload. The loader's params are set before reload, because requestPage sends those params to the
 * API.
 */
package com.fenvenor.haoche.ui.c.accidentadvisory

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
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
import com.fenvenor.haoche.entity.AdvisoryItem
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder
import rx.Observable

class AccidentAdvisoryListActivity : BaseActivity() {
    private lateinit var refreshViewHolder: RefreshViewHolder
    private lateinit var delegate: PagingPresenter
    /**
     * Built lazily, on first use in initView, with the API service that ServiceFactory supplies.
     */
    private val loader by lazy {
        AdvisoryPageLoader(ServiceFactory.getService())
    }
    /**
     * Lazy so that activityContext is read only when initView first touches the adapter; if that
     * context were still null, the `!!` would throw.
     */
    val adapter by lazy {
        AdvisoryAdapter(activityContext!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_accident_advisory_list
    }

    override fun initView() {
        super.initView()
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        refreshViewHolder = RefreshViewHolder(this)
        findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(this.activityContext)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        // Default page parameters; they must be set on the loader before reload below, since every
        // request reads them.
        val params = PageParamsBase()
        loader.setParams(params)
        refreshViewHolder.setRefreshEnabled(true)
        refreshViewHolder.setLoadMoreEnabled(true)
        refreshViewHolder.setAdapter(adapter)
        refreshViewHolder.setEmptyView(findViewById<RYEmptyView>(R.id.emptyview))
        // The presenter comes from the configured holder, so refresh, load-more, adapter and empty
        // view are already in place when the loader is attached and reload starts the first
        // request.
        delegate = refreshViewHolder.createDataDelegate()
        delegate.setDataSource(loader)
        delegate.reload()

    }

    /**
     * Data source for the presenter: each page request is the advisory-page API call built from
     * the params set in initView.
     */
    inner class AdvisoryPageLoader(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<AdvisoryItem>>, PageParamsBase>(apiService) {

        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<AdvisoryItem>>>
        ): Observable<ResultBase<PageInfoBase<AdvisoryItem>>> {
            val observable = apiService.getAccidentAdvisoryPage(params)
            return observable
        }
    }

    /**
     * Starts with an empty, mutable list. Items are nullable, so convert must cope with a null
     * item.
     */
    class AdvisoryAdapter(context: Context) :
        BaseRecyclerAdapter<AdvisoryItem?>(
            context, R.layout.item_accident_advisory_layout, ArrayList<AdvisoryItem?>()
        ) {

        /**
         * Only passes the list to the base adapter.
         */
        override fun setData(list: MutableList<AdvisoryItem?>?) {
            super.setData(list)
        }

        /**
         * Binds the create time and description, always shows the dot image, and makes the whole
         * row open the detail screen for its item. A null item gives null text values and opens
         * the detail screen with no extra.
         */
        override fun convert(holder: ViewHolder?, item: AdvisoryItem?, position: Int) {
            if (holder != null) {
                with(holder) {
                    setText(R.id.date, item?.createTime)
                    setText(R.id.sort, item?.description)
                    getView<ImageView>(R.id.dotImage).visibility = View.VISIBLE
                    convertView.setOnClickListener {
                        AccidentAdvisorydetailActivity.start(this@AdvisoryAdapter.mContext, item)
                    }
                }
            }
        }
    }
    companion object {
        /**
         * Opens the list screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AccidentAdvisoryListActivity::class.java))
        }
    }
}
