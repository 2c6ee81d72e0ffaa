/*
 * Shows a paged list of points records under a header with income and expense totals. initView
 * connects the RecyclerView, a RefreshViewHolder and a DataDelegate that drives PointsLoader, then
 * requests the first page. loadStatistics fetches the totals on its own and pushes them into the
 * adapter, which draws them on row 0. Each row shows a month header when its createTime year-month
 * prefix differs from the row before it. The loader reads paging values from the params object it
 * is given in initView.
 */
package com.fenvenor.haoche.ui.integral

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.j.a.DataDelegate
import com.fenvenor.haoche.base.j.a.PageRequestHelper
import com.fenvenor.haoche.base.j.b.BaseListAdapter
import com.fenvenor.haoche.base.j.b.PageLoader
import com.fenvenor.haoche.base.j.b.RefreshViewHolder
import com.fenvenor.haoche.entity.IntegralliushuiInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.PointsStatistics
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.f.ApiManger
import com.fenvenor.haoche.f.ApiService
import com.fenvenor.haoche.f.ApiSubscriber
import com.fenvenor.haoche.i.DateUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_c_integral_detail.*
import rx.Observable
import java.util.ArrayList
import java.util.Calendar

class IntegralDetailActivity : BaseActivity() {
    /**
     * 积分明细
     */
    companion object IntegralDetailLauncher {
        fun start(context: Context) {
            context.startActivity(Intent(context, IntegralDetailActivity::class.java))
        }
    }

    /**
     * Built lazily, so the API service is first requested when initView calls setParams.
     */
    private val loader: PointsLoader by lazy { PointsLoader(ApiManger.getApiService()) }
    /**
     * Created on first access in initView; context must be non-null by then or the !! throws.
     */
    val adapter: PointsAdapter by lazy { PointsAdapter(context!!) }
    private var refreshHolder: RefreshViewHolder? = null
    private lateinit var delegate: DataDelegate
    /**
     * One instance is shared: it is handed to the loader in initView and read by queryPage.
     */
    private val params = PageParamsBase()

    override fun getLayoutId(): Int {
        return R.layout.activity_c_integral_detail
    }


    override fun initView() {

        topbar.setActivity(this)
        refreshHolder = RefreshViewHolder(this)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The loader gets its params here, before the delegate starts loading.
        loader.setParams(params)
        refreshHolder!!.setRefreshEnabled(true)
        refreshHolder!!.setLoadMoreEnabled(true)
        refreshHolder!!.setAdapter(adapter)
        refreshHolder!!.setEmptyViewListener(emptyview)

        // The delegate is created only after the holder has its adapter and empty view, and is
        // given the loader before the first page is requested.
        delegate = refreshHolder!!.createDataDelegate()
        delegate.setPageLoader(loader)
        delegate.loadFirstPage()

        // Runs alongside the page load; if the totals arrive after the rows are drawn, the
        // notifyDataSetChanged in onSuccess redraws row 0.
        loadStatistics()
    }


    override fun initComponent() {
        super.initComponent()
        component.inject(this)
    }

    fun loadStatistics() {
        val call = ApiManger.getApiService().pointsStatistics()
        // ioToMain makes onSuccess touch the adapter on the main thread.
        call.compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiSubscriber<PointsStatistics>() {
                    override fun onSuccess(data: PointsStatistics?, msg: String?) {
                        // A null result clears the totals, so row 0 then skips the totals text.
                        adapter.setStatistics(data)
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    inner class PointsLoader(apiService: ApiService
    ) : PageLoader<ResultBase<PageInfoBase<IntegralliushuiInfo>>, PageParamsBase>(apiService) {


        override fun queryPage(page: Int, handler: PageRequestHelper.ResultCallback<ResultBase<PageInfoBase<IntegralliushuiInfo>>>): Observable<ResultBase<PageInfoBase<IntegralliushuiInfo>>> {

            // Page number and size come from the shared params; the Observable is returned to
            // PageLoader to subscribe.
            return apiService.pointsDetails(params.pageNumber, params.pageSize)
        }
    }

    /**
     * 积分明细列表适配器
     *
     * @param context
     */
    class PointsAdapter(context: Context) : BaseListAdapter<IntegralliushuiInfo>(context, R.layout.item_my_integral_record_view, ArrayList()) {

        /**
         * Stays null until loadStatistics succeeds.
         */
        private var statistics: PointsStatistics? = null

        fun setStatistics(statistics: PointsStatistics?) {
            this.statistics = statistics
        }

        override fun convert(holder: ViewHolder?, t: IntegralliushuiInfo?, position: Int) {
            if (holder == null) return
            val info = t ?: return
            // Only the row at position 0 gets the totals, and only once statistics is set.
            if (position == 0 && statistics != null) {
                holder?.setText(R.id.top_totalRevenue, "总收入：" + statistics?.income)
                holder?.setText(R.id.tv_totalExpenses, "总支出：" + statistics?.expenditure)
            }

            val dataList = mDatas
            // The row's index is found with indexOf, and its neighbours are taken from that index.
            // At index 0 the previous index is -1, so there is no previous item and a month header
            // is shown.
            val pos = dataList.indexOf(t)
            val prevItem = getPreviousItem(dataList, dataList.size, pos - 1)
            val nexttItem = getNextItem(dataList, dataList.size, pos + 1)

            if (isMonthStart(prevItem, info, nexttItem)) {

                holder?.getView<LinearLayout>(R.id.top)?.visibility = View.VISIBLE

                // Takes characters 5–6 of createTime as the month, which assumes a yyyy-MM prefix;
                // "07" becomes 7.
                val i1 = info.createTime?.substring(5, 7)?.toInt()
                // Calendar.MONTH is zero-based, so 1 is added to match the parsed month.
                val i = Calendar.getInstance().get(Calendar.MONTH) + 1

                // If the record's month equals the current month, the header reads 本月; for month 3
                // it reads 3月.
                holder?.setText(R.id.tvMonth, (if (i1 != i && i1 != null) "$i1" else "本") + "月")

            } else {
                holder?.getView<LinearLayout>(R.id.top)?.visibility = View.GONE
            }
            holder?.setText(R.id.tv_time, DateUtils.formatDate(info.createTime))
            holder?.setText(R.id.tvtitle, info.title)
            // Type 1 gets a minus sign; any other type gets a plus sign.
            holder?.setText(R.id.tvnumber, (if (info.type == 1) "-" else "+") + "" + info.integral.toString())
        }

        /**
         * Returns null for index -1, which is the first row.
         */
        private fun getPreviousItem(data: List<IntegralliushuiInfo>, size: Int, position: Int): IntegralliushuiInfo? {
            if (position < 0) return null
            return data[position]
        }

        /**
         * Returns null past the last index.
         */
        private fun getNextItem(data: List<IntegralliushuiInfo>, size: Int, position: Int): IntegralliushuiInfo? {
            if (position >= size) return null
            return data[position]
        }


        /**
         * True when there is no previous item or it falls in a different month; nextItem is not
         * used in the decision.
         */
        private fun isMonthStart(item: IntegralliushuiInfo?, currentItem: IntegralliushuiInfo, nextItem: IntegralliushuiInfo?): Boolean {
            return if (item == null) {
                true
            } else !isSameMonth(item, currentItem)
        }

        private fun isSameMonth(item: IntegralliushuiInfo, infoItem: IntegralliushuiInfo): Boolean {

            // Compares the first seven characters, the year-month part; a createTime shorter than
            // that throws.
            val substring = infoItem.createTime.substring(0, 7)
            val substring1 = item.createTime.substring(0, 7)

            return substring == substring1

        }
    }
}
