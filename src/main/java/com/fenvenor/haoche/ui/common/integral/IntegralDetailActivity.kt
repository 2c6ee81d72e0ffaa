/*
 * Shows a paged history of points entries, grouped under month headers, with income and
 * expenditure totals on the first row. initView wires the RecyclerView, a RefreshViewHolder and a
 * PagingPresenter whose data source is DetailLoader, then calls reload to fetch the first page and
 * separately requests the totals. The two requests are independent: the list is filled through the
 * presenter, while the totals are stored on DetailAdapter and shown by a full rebind.
 * DetailAdapter decides for each row whether to show a month header by comparing its createTime
 * with the row above.
 */
package com.fenvenor.haoche.ui.common.integral

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.IntegralliushuiInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.PointsStatistics
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.formatDate
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_c_integral_detail.*
import rx.Observable

class IntegralDetailActivity : BaseActivity(){
    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context, IntegralDetailActivity::class.java))
        }
    }

    private var refreshViewHolder:RefreshViewHolder?=null

    private val loader by lazy {
        DetailLoader(ServiceFactory.getService())
    }

    /**
     * Lazy, so it is built on first use in initView; the !! throws if activityContext is still
     * null at that point.
     */
    val adapter by lazy {
        DetailAdapter(activityContext!!)
    }


    /**
     * Shared paging parameters: handed to the loader in initView and read directly by
     * DetailLoader.requestPage for page number and size.
     */
    private val params= PageParamsBase()

    override fun injectDependencies() {
        super.injectDependencies()
        activityComponent.injectIntegralDetail(this)
    }

    /**
     * Assigned inside initView from the RefreshViewHolder; any use before initView runs throws
     * because it is lateinit.
     */
    private lateinit var delegate: PagingPresenter

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)

        refreshViewHolder= RefreshViewHolder(this)
        list.layoutManager = LinearLayoutManager(activityContext)
        list.adapter=adapter
        // Set before reload below, so the first request runs with these params already in place.
        loader.setParams(params)

        refreshViewHolder!!.let {
            it.setRefreshEnabled(true)
            it.setLoadMoreEnabled(true)
            it.setAdapter(adapter)
            it.setEmptyView(emptyview)

            delegate = it.createDataDelegate()
            delegate.setDataSource(loader)
            // Starts the first page load through the presenter and the loader set just above.
            delegate.reload()
        }

        loadStatistics()
    }

    fun loadStatistics(){
        ServiceFactory.getService()
                .getPointsStatistics()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object :ResultObserver<PointsStatistics>(){
                    override fun onSuccess(data: PointsStatistics, message: String?) {
                        // The totals are drawn only by convert at position 0, so the whole list is
                        // rebound to show them, whether they arrive before or after the first
                        // page.
                        adapter.setStatistics(data)
                        adapter.notifyDataSetChanged()
                    }
                })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_c_integral_detail
    }

    inner class DetailLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<IntegralliushuiInfo>>, PageParamsBase>(apiService) {
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<IntegralliushuiInfo>>>): Observable<ResultBase<PageInfoBase<IntegralliushuiInfo>>> {
            // Page number and size come from the shared params field, not from the page argument.
            return apiService.getPointsDetails(params.pageNumber,params.pageSize)
        }

    }



    class DetailAdapter(context: Context) : BaseRecyclerAdapter<IntegralliushuiInfo>(context, R.layout.item_my_integral_record_view,ArrayList<IntegralliushuiInfo>()){
        private fun nextItem(list: List<IntegralliushuiInfo>, size: Int,index:Int): IntegralliushuiInfo? {
            if(index>=size) return null
            return list[index]
        }

        private fun previousItem(list: List<IntegralliushuiInfo>,size: Int, index: Int): IntegralliushuiInfo? {
            if(index<0) return null
            return list[index]
        }

        /**
         * Two entries share a month when the first seven characters of createTime match, which
         * relies on a year-month prefix; a createTime shorter than seven characters makes
         * substring throw.
         */
        private fun isSameMonth(one: IntegralliushuiInfo, other: IntegralliushuiInfo): Boolean {
            return other.createTime.substring(0,7)== one.createTime.substring(0,7)
        }

        /**
         * A row starts a month group when it is first in the list or its month differs from the
         * row above it; next is not consulted.
         */
        private fun isMonthStart(previous: IntegralliushuiInfo?, info: IntegralliushuiInfo, next: IntegralliushuiInfo?): Boolean {
            return previous==null || !isSameMonth(previous,info)
        }

        private var statistics:PointsStatistics?=null

        fun setStatistics(value:PointsStatistics){
            statistics=value
        }

        override fun convert(holder: ViewHolder?, info: IntegralliushuiInfo?, position: Int) {
            if(holder==null || info==null) return

            if(position==0&&statistics!=null){
                holder.setText(R.id.top_totalRevenue,"总收入：${statistics?.income}")
                holder.setText(R.id.tv_totalExpenses,"总支出：${statistics?.expenditure}")
            }

            // The row's neighbours are found by searching mDatas for an equal item, so position is
            // not used for this lookup.
            val data=mDatas
            val size=data.size
            val index=data.indexOf(info)

            val previous=previousItem(data,size,index-1)
            val next=nextItem(data,size,index+1)

            val start=isMonthStart(previous,info,next)
            if(start){
                val topLayout=holder.getView<LinearLayout>(R.id.top)
                topLayout.visibility=View.VISIBLE
                val month=info.createTime?.let {
                    it.substring(5,7).toInt()
                }
                // Calendar.MONTH is zero-based, so +1 makes it comparable with the 1-12 month
                // parsed from characters 5 and 6 of createTime.
                val nowMonth=Calendar.getInstance().get(Calendar.MONTH)+1

                // Example: an entry whose month is 3 shows 本月 (this month) when the current month
                // is also 3; an entry whose month is 2 shows 2月.
                holder.setText(R.id.tvMonth,"${if(month!=null&& month!=nowMonth){month}else{"本"}}月")
            }else{
                // Hidden explicitly because holders are recycled and may still show a header from
                // an earlier row.
                holder.getView<LinearLayout>(R.id.top).visibility=View.GONE
            }



            holder.setText(R.id.tvDate, info.createTime.formatDate())
            holder.setText(R.id.tvtitle,info.title)
            // Type 1 is shown as a deduction with a minus sign; every other type gets a plus.
            holder.setText(R.id.tvDamount, "${if(info.type==1) "-" else "+"}${info.integral}")
        }
    }
}
