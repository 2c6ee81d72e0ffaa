/*
 * Shows a paged list of feedback entries and opens a detail screen when one is tapped. initView
 * wires a RefreshViewHolder to the adapter and empty view, creates a PagingPresenter from it,
 * gives it the page loader as its data source, then calls reload to fetch the first page. The
 * loader asks the api service's getFeedbackPage for data using the params set in initView. The
 * adapter fills each row with the entry's creation time and content and passes the tapped entry to
 * FeedBackdetailActivity.start.
 */
package com.fenvenor.haoche.ui.c.groupcomplaints

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.AdvisoryItemFeedBack
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_feed_back_list.*
import rx.Observable

class FeedBackListActivity : BaseActivity()  {
    /**
     * Lazy, so the service is obtained on first use inside initView rather than at construction.
     */
    private val pageLoader by lazy { FeedBackPageLoader(ServiceFactory.getService()) }

    /**
     * Built on first read; activityContext must be non-null by then or the !! throws, and initView
     * reads it only after super.initView().
     */
    val adapter by lazy { FeedBackListAdapter(activityContext!!) }

    /**
     * Assigned in initView; reading it earlier throws.
     */
    private lateinit var delegate: PagingPresenter

    private var refreshHolder: RefreshViewHolder? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_back_list
    }

    override fun initView() {
        super.initView()
        topbar.setOnTopBarViewClickListener(this)


        refreshHolder = RefreshViewHolder(this)
        list.layoutManager = LinearLayoutManager(activityContext)
        list.adapter = adapter
        val params = PageParamsBase()//默认

        // Params must be in place before reload, because requestPage reads them.
        pageLoader.setParams(params)

        refreshHolder!!.setRefreshEnabled(true)
            .setLoadMoreEnabled(true)
            .setAdapter(adapter)
            .setEmptyView(emptyview)
        // Created only after the holder has its adapter and empty view, so the presenter it
        // returns works with them.
        delegate = refreshHolder!!.createDataDelegate()
        delegate.setDataSource(pageLoader)

        // Triggers the first requestPage; it comes last so the data source and params are already
        // set.
        delegate.reload()

    }

    inner class FeedBackPageLoader(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<AdvisoryItemFeedBack>>, PageParamsBase>(apiService) {

        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<AdvisoryItemFeedBack>>>
        ): Observable<ResultBase<PageInfoBase<AdvisoryItemFeedBack>>> {
            // The request is built from the params given to setParams.
            return apiService.getFeedbackPage(params)
        }
    }

    class FeedBackListAdapter(context: Context) : BaseRecyclerAdapter<AdvisoryItemFeedBack>(context, R.layout.item_accident_advisory_layout, ArrayList()) {
        override fun convert(holder: ViewHolder?, b: AdvisoryItemFeedBack?, i: Int) {
            holder?.apply {
                setText(R.id.tv_sub_data, b?.createTime)
                setText(R.id.tv_detail, b?.content)
                val dotImg = getView<ImageView>(R.id.dotImage)
                dotImg.setVisibility(View.VISIBLE)
                // Each bind sets a new listener that captures this row's entry b, so a recycled
                // row opens the entry it currently shows.
                convertView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        FeedBackdetailActivity.start(mContext, b)

                    }

                })
            }

        }

    }


    companion object {
        /**
         * The title goes into the "title" extra and defaults to a fixed string when the caller
         * gives none.
         */
        fun start(context: Context, title: String = "意见反馈") {
            val intent = Intent(context, FeedBackListActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)

        }
    }
}
