/*
 * Shows a paged, pull-to-refresh list of cases filtered by type, category and keyword. initView
 * creates a RefreshViewHolder from the root view; initData then wires the RecyclerView, adapter
 * and empty view into it and hands the loader to the PagingPresenter it produces. Each page
 * request reads the fragment's current filter fields, so a keyword stored with setKeyword only
 * reaches the server on the next load, such as the one refreshData starts. The adapter binds each
 * Case row and sends taps either to a payment-type popup or straight to the detail screen.
 */
package com.fenvenor.haoche.ui.search

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lcw.library.imagepicker.utils.MediaFileUtil
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.Case
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.ui.b.anli.CaseDetailActivity
import com.fenvenor.haoche.ui.b.anli.PayTypePopup
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_b_case_list.*
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

class CaseSearchFragment : BaseFragment() {

    /**
     * Built on first access, which happens in initData when it receives default params and becomes
     * the presenter's data source.
     */
    private val loaderLazy: CaseListDataLoader by lazy {
        CaseListDataLoader(ServiceFactory.getService())
    }

    private var refreshViewHolder: RefreshViewHolder? = null

    private lateinit var delegate: PagingPresenter

    /**
     * Dereferences mContext with !!, so the first access must come while the fragment has a
     * context; initData is where that happens.
     */
    val adapterLazy: CaseListAdapter by lazy {
        CaseListAdapter(mContext!!)
    }

    /**
     * These three values go unchanged into every page request; keyword changes through setKeyword.
     */
    private var type: String? = null
    private var category: String? = null
    private var keyword: String? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_b_case_list

    }

    override fun initView() {
        // Must run before initData, which dereferences refreshViewHolder with !! throughout.
        refreshViewHolder = RefreshViewHolder(rootView)
      getFragmentComponent().injectBaseActivity(this)
    }

    override fun initData() {

        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapterLazy
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item gets a 10dp inset on all four sides, so two neighbouring cards end up
                // 20dp apart.
                outRect.set(AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f))
            }
        })
        // The default params supply the pageSize and pageNumber that requestPage sends.
        loaderLazy.setParams(PageParamsBase())

        refreshViewHolder!!.setRefreshEnabled(true)
        refreshViewHolder!!.setLoadMoreEnabled(true)
        refreshViewHolder!!.setAdapter(adapterLazy)
        refreshViewHolder!!.setEmptyView(emptyview)
        // The presenter is created only after the adapter and empty view are attached, so it
        // drives the holder that is already set up.
        delegate = refreshViewHolder!!.createDataDelegate()
        delegate.setDataSource(loaderLazy)

    }





    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class CaseListAdapter(context: Context) : BaseRecyclerAdapter<Case>(context, R.layout.item_case_view, ArrayList<Case>()) {
        private val helper: PayTypePopup by lazy {
            PayTypePopup(context)
        }
        /**
         * A null holder or element leaves the row unbound.
         */
        override fun convert(holder: ViewHolder?, element: Case?, position: Int) {
            if (holder == null || element == null) return
            val titleView = holder.getView<TextView>(R.id.tv_b_title)
            titleView.text = element.title
            holder.getView<TextView>(R.id.tv_username).text = element.username
            holder.getView<TextView>(R.id.tv_storeName).text = element.storeName
            holder.getView<TextView>(R.id.pageViewNum).text = element.pageViewNum.toString() + ""
            holder.getView<TextView>(R.id.likeNum).text = element.likeNum.toString() + ""
            holder.getView<TextView>(R.id.tv_time).text = element.createTime.toString() + ""
            holder.getView<ImageView>(R.id.headerView).loadCircleImage(element.avatar)
            holder.getView<RatingBar>(R.id.rb_level).rating = element.commentLevel.toFloat()
            if (element.faultPics != null) {

                if (!element.faultPics!!.isEmpty()) {
                    holder.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.VISIBLE
                    // Trace: for [video, a.jpg, b.jpg, c.jpg], the video is skipped, a.jpg goes
                    // left, b.jpg goes right, and the loop stops before c.jpg.
                    var videos = element.faultPics
                    var piclength = videos!!.size
                    var num=0
                    // Show at most two pictures, skipping videos
                    for (i in 0 until piclength) {
                        if( num==2){
                            break
                        }
                        if (num == 0&&!MediaFileUtil.isVideoFileType(videos[i])){
                            holder.getView<ImageView>(R.id.imageleft).loadImage(videos[i])
                            num++
                        }else if (num == 1&&!MediaFileUtil.isVideoFileType(videos[i])) {
                            holder.getView<ImageView>(R.id.imageright).loadImage(videos[i])
                            num++
                        }

                    }
                    // Recycled holders keep earlier images, so unused slots are cleared; a list of
                    // only videos leaves num at 0 and blanks both.
                    if (num < 1) holder.getView<ImageView>(R.id.imageleft).setImageDrawable(null)
                    if (num < 2) holder.getView<ImageView>(R.id.imageright).setImageDrawable(null)
                } else {holder.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.GONE}

            } else holder.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.GONE


            // The charge label and the ¥-prefixed fee appear only when useMoney equals this
            // literal; any other value, null included, shows the free label and hides the price.
            if (element.useMoney == "是") {
                holder.getView<ImageView>(R.id.labelimage).setImageResource(R.drawable.icon_label_charge)
                holder.getView<TextView>(R.id.money).text = "\u00A5" + element?.fee
                holder.getView<TextView>(R.id.money).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.labelimage).setImageResource(R.drawable.icon_case_free)
                holder.getView<TextView>(R.id.money).visibility = View.GONE
            }



            // One shared popup serves every row, so its listener is replaced on each tap to
            // capture the tapped element's id; the selected viewID is then passed to
            // CaseDetailActivity.start as an extra argument.
            holder.convertView.clickWithTrigger {
                if (element.isPaid==0 && element.useMoney == "是") {
                    helper.setListener(object : PayTypePopup.PayTypeListener {
                        override fun onTypeSelected(viewID: Int) {
                            CaseDetailActivity.start(mContext, element.id, 1 ,viewID)
                        }
                    })
                    helper.showAt(it)
                } else {
                    CaseDetailActivity.start(mContext, element.id, 1)
                }
            }


        }

    }


    /**
     * Supplies pages to the PagingPresenter by calling getSelectedCaseList.
     */
    internal inner class CaseListDataLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<Case>>, PageParamsBase>(apiService) {


        /**
         * Builds the request from the fragment's type, category and keyword plus params.pageSize
         * and params.pageNumber, and applies RxSchedulers.applySchedulers to the returned
         * Observable.
         */
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<Case>>>): Observable<ResultBase<PageInfoBase<Case>>> {

            // The last argument is 1 when no token is cached, otherwise null
            return apiService.getSelectedCaseList(type,category,keyword,params.pageSize,params.pageNumber, if (AccountManager.getInstance().getToken().isNullOrEmpty()) {
                1
            }else null)
                    .compose(RxSchedulers.applySchedulers())
        }
    }

    /**
     * Only stores the value; no request is made until the list reloads.
     */
    fun setKeyword(keyword:String?){
        this.keyword = keyword
    }

 /**
  * delegate is lateinit, so calling this before initData throws
  * UninitializedPropertyAccessException.
  */
 fun refreshData() {
        delegate.reload()
    }


}
