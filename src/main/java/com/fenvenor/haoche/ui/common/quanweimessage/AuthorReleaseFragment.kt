/*
 * Shows one paged list of author release items whose category comes from the fragment argument.
 * The argument becomes params.type, the data source sends those params to getAuthorReleasePage,
 * and a PagingPresenter created by RefreshViewHolder drives refresh, load-more and the empty view
 * around the shared adapter. Tapping a row opens its link in WebViewActivity with the item title.
 */
package com.fenvenor.haoche.ui.common.quanweimessage

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.AuthorReleaseInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.AuthorReleasePageParams
import com.fenvenor.haoche.App
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_quan_wei_message.*
import rx.Observable

class AuthorReleaseFragment : BaseFragment() {
    private var refreshViewHolder: RefreshViewHolder? = null
    private lateinit var delegate: PagingPresenter
    /**
     * Defaults to 1 when there are no arguments or no value was stored; newInstance is the way to
     * set it.
     */
    private var pageType: Int = 1
    /**
     * The data source and adapter are created lazily on first access, so the list, the holder and
     * the presenter all reuse the same instances; the adapter needs mContext to be non-null at
     * that first access or the !! throws.
     */
    private val dataSourceLazy by lazy { AuthorReleaseDataSource(ServiceFactory.getService()) }
    private val adapterLazy by lazy { AuthorReleaseAdapter(mContext!!) }
    private val params: AuthorReleasePageParams = AuthorReleasePageParams()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            pageType = arguments!!.getInt(ARG_PARAM1, 1)
        }
    }

    override fun initView() {
        super.initView()
        // This must run before initData, which reads the holder with !! and would throw if it were
        // still null.
        refreshViewHolder = RefreshViewHolder(rootView)
    }

    override fun initData() {
        super.initData()
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = getAdapter()
        // Set before setParams so the data source's first request already carries the page type;
        // for example, newInstance(2) requests type 2.
        params.type = pageType
        getDataSource().setParams(params)
        val holder = refreshViewHolder!!
        holder.setLoadMoreEnabled(true)
        holder.setRefreshEnabled(true)
        holder.setAdapter(getAdapter())
        holder.setEmptyView(emptyview)
        // The presenter is created only after the adapter and empty view are attached to the
        // holder, and refresh() is called last so loading starts with everything wired.
        delegate = holder.createDataDelegate()
        delegate.setDataSource(getDataSource())
        delegate.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // delegate is lateinit, so this relies on initData having run first.
        delegate.destroy()

    }

    private fun getDataSource(): AuthorReleaseDataSource {
        return dataSourceLazy
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quan_wei_message
    }

    /**
     * This is an inner class so requestPage can read the fragment's params; the request is built
     * from those params and run through the shared schedulers.
     */
    inner class AuthorReleaseDataSource(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<AuthorReleaseInfo>>, AuthorReleasePageParams>(apiService) {
        override fun requestPage(page: Int, callback: DataSource.DataCallback<ResultBase<PageInfoBase<AuthorReleaseInfo>>>): Observable<ResultBase<PageInfoBase<AuthorReleaseInfo>>> {
            return apiService
                    .getAuthorReleasePage(params)
                    .compose(RxSchedulers.applySchedulers())
        }
    }

    class AuthorReleaseAdapter(context: Context) : BaseRecyclerAdapter<AuthorReleaseInfo>(context, R.layout.item_quanwei_message, ArrayList()) {
        override fun convert(holder: ViewHolder?, info: AuthorReleaseInfo?, position: Int) {
            if (holder != null && info != null) {
                holder.getView<TextView>(R.id.tv_message_content).text = info.title
                // The click uses the application context to launch the web page and captures this
                // row's info, so each row opens its own link.
                holder.convertView.click {
                    val config =WebViewConfig()
                    config.url = info.linkUrl
                    config.title = info.title
                    WebViewActivity.launch(App.getInstance(), config, 0)
                }
            }

        }
    }

    fun getAdapter(): AuthorReleaseAdapter {
        return adapterLazy
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Stores param1 in the arguments bundle; onCreate reads it back as pageType.
         */
        fun newInstance(param1: Int): AuthorReleaseFragment {
            val fragment = AuthorReleaseFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
