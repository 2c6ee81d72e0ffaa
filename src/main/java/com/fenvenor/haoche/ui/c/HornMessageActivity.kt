/*
 * Shows horn news messages as a paged, pull-to-refresh list, each row giving a message title and
 * its creation time. initView attaches HornMessageAdapter both to the list and to a
 * RefreshViewHolder. It then gives HornMessageDataSource to the presenter the holder creates and
 * reloads. The data source fetches each page with the activity's params object, and onDestroy
 * tears the presenter down.
 */
package com.fenvenor.haoche.ui.c

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.AuthorReleaseInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_horn_message.*
import rx.Observable

class HornMessageActivity : BaseActivity() {
    private var refreshViewHolder: RefreshViewHolder? = null
    private lateinit var delegate: PagingPresenter
    private val dataSource: HornMessageDataSource by lazy {
        HornMessageDataSource(ServiceFactory.getService())
    }
    /**
     * Created on first use in initView; the !! throws if activityContext is still null at that
     * point.
     */
    val adapter: HornMessageAdapter by lazy { HornMessageAdapter(activityContext!!) }
    private val params = PageParamsBase()

    override fun getLayoutId(): Int {
        return R.layout.activity_horn_message
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        refreshViewHolder = RefreshViewHolder(this)
        list.setLayoutManager(LinearLayoutManager(activityContext))
        list.setAdapter(adapter)
        // Registers the params object with the data source before reload below starts the first
        // request.
        dataSource.setParams(params)
        refreshViewHolder!!.setRefreshEnabled(true)
        refreshViewHolder!!.setLoadMoreEnabled(true)
        refreshViewHolder!!.setAdapter(adapter)
        refreshViewHolder!!.setEmptyView(emptyview)
        delegate = refreshViewHolder!!.createDataDelegate()
        delegate.setDataSource(dataSource)
        delegate.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy(); because delegate is lateinit, this depends on initView
        // having run first.
        delegate.destroy()
    }

    inner class HornMessageDataSource(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<AuthorReleaseInfo>>?, PageParamsBase?>(apiService) {
        protected override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<AuthorReleaseInfo>>?>
        ): Observable<ResultBase<PageInfoBase<AuthorReleaseInfo>>?> {
            // Fetches one page of horn news and moves the work onto the schedulers chosen by
            // RxSchedulers, like the other data sources here.
            return apiService.getHornNewsPage(params).compose(RxSchedulers.applySchedulers())
        }
    }

    class HornMessageAdapter(context: Context) :
        BaseRecyclerAdapter<AuthorReleaseInfo?>(context, R.layout.item_horn_message, ArrayList()) {
        override fun convert(holder: ViewHolder?, info: AuthorReleaseInfo?, i: Int) {
            // A null holder or item leaves the row untouched instead of failing on the view
            // lookups.
            if (null != holder && null != info) {
                val tvContent = holder.getView<TextView>(R.id.tv_message_content)
                tvContent.text = info.title
                val tvTime = holder.getView<TextView>(R.id.tv_message_time)
                tvTime.text = info.createTime
            }
        }
    }
}
