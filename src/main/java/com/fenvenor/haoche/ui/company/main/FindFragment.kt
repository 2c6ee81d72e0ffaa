/*
 * Shows a paged list of find items under a banner carousel header and opens an item's detail in a
 * web view. initView must run before initData, because initData reads refreshViewHolder with !!.
 * initData wraps FindAdapter in a HeaderAdapter whose one header holds the banner, hands the list
 * to a PagingPresenter fed by FindPageSource, then starts the first refresh and the banner
 * request. Tapping a row calls openDetail, which fetches the item by id, bumps its reading count
 * in the list and launches WebViewActivity with HTML built from its content.
 */
package com.fenvenor.haoche.ui.company.main

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.HeaderAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.HomeFindInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.uimodel.BannerInfo
import com.fenvenor.haoche.entity.uimodel.CFindUiModel
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.scroll.BannerClickListener
import com.fenvenor.haoche.util.HtmlUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.banner.BannerImageLoader2
import com.youth.banner.Banner
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_cfind.*
import java.util.ArrayList
import rx.Observable

class FindFragment : BaseFragment() {

    private var refreshViewHolder: RefreshViewHolder? = null
    private lateinit var delegate: PagingPresenter
    /**
     * Created on first access, which happens in initData.
     */
    private val dataSource by lazy {
        FindPageSource(ServiceFactory.getService())
    }
    private val itemAdapter by lazy {
        // Uses context!!, so first touching this before the fragment has a context throws.
        FindAdapter(context!!)
    }
    lateinit var headerAdapter : HeaderAdapter<CFindUiModel>;
    /**
     * 页面初始化结束后回调，初始化列表和 banner，并请求数据
     */
    override fun initData() {
        headerAdapter = HeaderAdapter<CFindUiModel>(itemAdapter, mContext)
        list.layoutManager = LinearLayoutManager(context);
        list.adapter = headerAdapter;
        val headerView = layoutInflater.inflate(R.layout.layout_c_find_header, list, false)
        bannerView = headerView.findViewById<Banner>(R.id.banner) as Banner;
        headerAdapter.addHeaderView(headerView)
        // The banner starts with an empty list so it already runs when loadBanners later calls
        // update with real data.
        bannerView.setImages(ArrayList<BannerInfo>()).setBannerStyle(1).setImageLoader(BannerImageLoader2()).start()
        dataSource.setParams(PageParamsBase())
        // Throws if initView has not run yet.
        val viewHolder = refreshViewHolder!!
        viewHolder.setRefreshEnabled(true)
        viewHolder.setLoadMoreEnabled(true)
        viewHolder.setAdapter(headerAdapter);
        viewHolder.setEmptyView(emptyview);
        viewHolder.setHeaderEnabled(true);
        // The delegate comes from the holder configured just above, so that setup has to happen
        // before this call.
        delegate = viewHolder.createDataDelegate();
        delegate.setDataSource(dataSource);
        delegate.refresh();

        loadBanners();
    }

    override fun getLayoutId(): Int = R.layout.fragment_cfind

    /**
     * 初始化刷新控件
     */
    override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView);
    }

    lateinit var bannerView: Banner
    fun openDetail(id: String) {
        addSubscription(
                ServiceFactory.getService().getFindById(id)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultAction<ResultBase<HomeFindInfo>>() {
                            // Server-side failures show the server's own message.
                            override fun onFail2(code: Int, msg: String?) {
                                super.onFail2(code, msg)
                                showToast(msg)
                            }

                            override fun onSuccess(t: ResultBase<HomeFindInfo>) {
                                var findInfo = t.obj
                                // Updates the row's reading count before leaving for the web view,
                                // so the list shows the new count on return.
                                itemAdapter.updateReading(findInfo);
                                var code = HtmlUtils.buildHtmlWithViewport(findInfo.content);
                                // The string built from the item's content is passed as the url.
                                // The title is blank and the title bar is hidden.
                                WebViewActivity.launch(App.getInstance(), WebViewConfig().also { config ->
                                    config.url = code;
                                    config.title = "";
                                    config.showTitleBar = false;

                                }, 1)
                            }
                        }, object : ErrorConsumer() {
                            // onFail2 shows the server's message, while transport errors get this
                            // generic toast instead.
                            override fun showError(msg: String) {
                                super.showError(msg)
                                showToast("网络开小差啦！")
                            }

                        })
        )
    }

    /**
     * 加载banner 列表
     */
    fun loadBanners() {
        addSubscription(ServiceFactory.getService().getBannerList(0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }

                    override fun onSuccess(t: ResultBase<*>) {
                        var list = t.obj
                        // A null obj leaves the current banners in place. A non-null obj is cast
                        // unchecked to a BannerInfo list.
                        if (list != null) {
                            showBanners(list as MutableList<BannerInfo>)
                        }
                    }

                }, MessageErrorHandler()));
    }

    private var bannerList = mutableListOf<BannerInfo>()
    fun showBanners(list: MutableList<BannerInfo>) {
        bannerList = list;
        // A new click listener is built from the same list each time, so clicks use the current
        // banners.
        bannerView.update(list)
        bannerView.setOnBannerListener(BannerClickListener(mContext, bannerList))
    }

    /**
     * Inner class so it can reach openDetail and headerAdapter on the fragment.
     */
    inner class FindAdapter : BaseRecyclerAdapter<CFindUiModel> {
        constructor(context: Context) : super(context, R.layout.item_c_find_view, ArrayList<CFindUiModel>()) {

        }

        override fun convert(holder: ViewHolder?, t: CFindUiModel?, position: Int) {
            if (holder != null && t != null) {
                holder.getView<ImageView>(R.id.imagePhoto).loadImage(t.mainImageUrl);
                holder.getView<TextView>(R.id.tvTitle).text = t.text;
                holder.getView<TextView>(R.id.tvLookOver).text = t.lookOver;
                holder.getView<TextView>(R.id.tvTime).text = t.time;
                // Every row click starts a detail request for that row's id.
                holder.convertView.clickWithTrigger { openDetail(t.id) }

            }

        }

        /**
         * 更新阅读数量
         */
        fun updateReading(findInfo: CFindUiModel) {
            // Only the first item with a matching id is bumped, because the return ends the whole
            // method. For example, a match at data index 2 refreshes adapter row 3. The cast
            // assumes list items are HomeFindInfo.
            mDatas.forEachIndexed { index, homeFindInfo ->
                if (homeFindInfo.id.equals(findInfo.id)) {
                    (homeFindInfo as HomeFindInfo).reading++;
                    // 列表带有一个头部，位置需要加 1
                    headerAdapter.notifyItemChanged(index + 1)
                    return;
                }
            }
        }
    }


    /**
     * 发现列表分页数据源
     */
    inner class FindPageSource(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<HomeFindInfo>>, PageParamsBase>(apiService) {
        override fun requestPage(i: Int, dataCallback: DataSource.DataCallback<ResultBase<PageInfoBase<HomeFindInfo>>>): Observable<ResultBase<PageInfoBase<HomeFindInfo>>> {
            // The request is built only from params, set in initData. The page argument i is not
            // passed on here.
            return apiService.getFindPage(params);
        }

    }


    /**
     * Only delegates to ErrorConsumer, so banner transport errors show no toast, unlike the one
     * openDetail shows.
     */
    private class MessageErrorHandler : ErrorConsumer() {
        override fun showError(msg: String) {
            super.showError(msg)
        }
    }


}
