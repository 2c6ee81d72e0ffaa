/*
 * Shows a paged list of write-off flow records beneath a header that displays the subsidy income
 * and write-off expense totals. A PagingPresenter created by RefreshViewHolder drives the list. It
 * pulls pages from WriteoffFlowDataSource, which reads its paging values from the
 * QueryCouponParams set on it. The totals come from a separate request. That request runs once at
 * the end of initView and again whenever the paging view's stopRefresh callback fires, and the
 * result is written into the inflated header view.
 */
package com.fenvenor.haoche.ui.m.activity.writeoff

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.HeaderAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WriteoffFlowStatistics
import com.fenvenor.haoche.entity.WriteoffFlowStreamRecord
import com.fenvenor.haoche.entity.params.QueryCouponParams
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

class StatisticsOfWrittenOffAmountActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_statistics_of_written_off_amount
    }

    /**
     * Created on first use, which happens in initView when the params are set on it.
     */
    private val dataSource: WriteoffFlowDataSource by lazy {
        WriteoffFlowDataSource(ServiceFactory.getService())
    }


    val recordAdapter by lazy {
        // activityContext is force-unwrapped, so a null context throws on first access;
        // listAdapter triggers that access in initView.
        WriteoffRecordAdapter(activityContext!!)
    }
    val listAdapter by lazy {
        // Wraps recordAdapter so the header view can be shown ahead of the record rows.
        HeaderAdapter<WriteoffFlowStreamRecord>(recordAdapter, activityContext)
    }
    val headerView by lazy {
        // Inflated with the RecyclerView as parent only for its layout params, with attachToRoot
        // false; it reaches the screen through addHeaderView.
        layoutInflater.inflate(R.layout.hexiao_top_statistics, findViewById(R.id.list), false)
    }
    private var presenter: RefreshViewHolder? = null
    private lateinit var delegate: PagingPresenter

    inner class WriteoffFlowDataSource(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<WriteoffFlowStreamRecord>>,
                QueryCouponParams>(apiService) {
        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<WriteoffFlowStreamRecord>>>
        ): Observable<ResultBase<PageInfoBase<WriteoffFlowStreamRecord>>> {
            // The page argument and handler are not read here, so which page is fetched depends
            // only on pageNumber and pageSize held in params.
            return apiService.getWriteoffFlowPage(params.pageNumber, params.pageSize)
        }

    }

    override fun initView() {
        super.initView()

        findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(activityContext)
        findViewById<RecyclerView>(R.id.list).adapter = listAdapter
        // Every child, the header included, gets a 10dp inset on all four sides, converted to
        // pixels for the screen density.
        findViewById<RecyclerView>(R.id.list).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(
                    AutoSizeUtils.dp2px(activityContext, 10f),
                    AutoSizeUtils.dp2px(activityContext, 10f),
                    AutoSizeUtils.dp2px(activityContext, 10f),
                    AutoSizeUtils.dp2px(activityContext, 10f)
                )

            }
        })
        // The statistics header sits above the record list
        listAdapter.addHeaderView(headerView)

        presenter = RefreshViewHolder(this)
        // Params must be set before the data source is attached and refreshed, because requestPage
        // reads them.
        dataSource.setParams(QueryCouponParams())
        // run configures the presenter and returns createDataDelegate's result, which becomes the
        // delegate.
        delegate = presenter!!.run {
            setRefreshEnabled(true)
            setLoadMoreEnabled(true)
            setAdapter(listAdapter)
            createDataDelegate()
        }
        delegate.setDataSource(dataSource)
        delegate.refresh()

        // startLoadMore does nothing and isRefreshing always reports false; only stopRefresh has
        // behaviour.
        delegate.attachView(object : PagingPresenter.PagingView {
            override fun startLoadMore() {

            }

            override fun stopRefresh() {
                // Reloads the totals each time a refresh finishes, so the header matches the
                // freshly loaded list.
                loadStatistics()
            }

            override fun isRefreshing(): Boolean {
                return false
            }

        })
        // Fills the header on opening without waiting for a refresh callback.
        loadStatistics()
    }

    private fun loadStatistics() {
        ServiceFactory.getService().writeoffFlowStatistics
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<WriteoffFlowStatistics>() {
                override fun onSuccess(result: WriteoffFlowStatistics?, info: String?) {
                    // A null result leaves the header text unchanged.
                    result?.let { showStatistics(it) }

                }

            })
    }

    /**
     * Each field gets a yen prefix, for example subsidyAmount 12.5 shows "¥12.5"; a missing
     * TextView is skipped through the safe call.
     */
    private fun showStatistics(statistics: WriteoffFlowStatistics) {
        headerView.findViewById<TextView>(R.id.tvSubsidyIncome)?.let {
            it.text = "¥" + statistics.subsidyAmount
        }
        headerView.findViewById<TextView>(R.id.tvWriteOffExpenses)?.let {
            it.text = "¥" + statistics.writeOffExpensesAmount
        }

    }

    inner class WriteoffRecordAdapter(context: Context) :
        BaseRecyclerAdapter<WriteoffFlowStreamRecord>(
            context,
            R.layout.item_writeoffflowrecord_view,
            ArrayList()
        ) {
        /**
         * Builds one row: the title and order id are joined with " - " (title "Wash", id 88 gives
         * "Wash - 88"), subsidy is shown with a plus sign and expenses with a minus sign.
         */
        override fun convert(holder: ViewHolder?, line: WriteoffFlowStreamRecord?, position: Int) {

            holder?.let { helper ->
                (line as WriteoffFlowStreamRecord).let {
                    helper.setText(R.id.tvtitle, it.title + " - " + it.appletsGoodsOrderId)
                    helper.setText(R.id.titleRight, "补贴收入：+¥" + it.subsidyAmount)
                    helper.setText(R.id.tvtime, it.createTime.toString())
                    helper.setText(R.id.tvtimeRight, "核销支出：-¥" + it.writeOffExpensesAmount)
                }
            }

        }

    }

    companion object {
        /**
         * Launches the screen with no extras; it needs no input.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    StatisticsOfWrittenOffAmountActivity::class.java
                )
            )
        }
    }
}
