/*
 * Shows a paged, pull-to-refresh list of cases that can be narrowed by a charge option, a car
 * brand and a search keyword. Each filter lives in a fragment field that CasePageLoader reads when
 * it builds a page request, so every filter change is applied by setting the field and calling
 * delegate.reload(). Typed search text goes through a PublishSubject and is debounced before it
 * reloads. Brands are fetched once the view is built. initView must run before onViewCreated,
 * because onViewCreated unwraps refreshHolder with !!.
 */
package com.fenvenor.haoche.ui.cases.main

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.lcw.library.imagepicker.utils.MediaFileUtil
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.Case
import com.fenvenor.haoche.entity.KVInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.ui.b.anli.CaseDetailActivity
import com.fenvenor.haoche.ui.b.anli.PayTypePopup
import com.fenvenor.haoche.ui.b.anli.ReleaseCaseActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_case.*
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class CaseListFragment : BaseFragment(), TextWatcher {

    /**
     * Created in initView from rootView; onViewCreated fails with a null-pointer error if this is
     * still null.
     */
    private var refreshHolder: RefreshViewHolder? = null
    /**
     * Assigned only in onViewCreated, so the filter row clicks and the search subscriber that call
     * reload() must not fire before that.
     */
    private lateinit var delegate: PagingPresenter
    /**
     * The brand, charge and keyword filters are null when unset and are read at request time by
     * CasePageLoader.requestPage, so a change takes effect on the next reload.
     */
    private var brandId: String? = null
    private var chargeFilter: String? = null
    private var keyword: String? = null
    private var searchSubject: PublishSubject<String>? = null
    private var searchSubscriber: Subscriber<String>? = null


    /**
     * Starts empty and is filled by loadBrands once the server answers.
     */
    private val brandAdapter by lazy { BrandAdapter(context, mutableListOf()) }

    /**
     * Replaces the adapter contents on each successful call, so calling it again does not
     * duplicate rows. Both the fail callback and the error consumer show the message and dismiss
     * the loading indicator.
     */
    private fun loadBrands() {
        val service = ServiceFactory.getService()
        this.addSubscription(
            service.getAllBrands()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    public override fun onFail2(code: Int, message: String?) {
                        super.onFail2(code, message)
                        showToast(message)
                        disMissLoading()
                    }

                    override fun onSuccess(result: ResultBase<*>) {
                        disMissLoading()
                        brandAdapter.datas.clear()
                        // The leading "全部" entry has a null id, so picking it sets brandId to null
                        // and drops the brand filter. It sits at position 0, which matches the
                        // adapter's initial selectedPosition.
                        brandAdapter.datas.add(CarBrand().apply { id = null; brandName = "全部" })
                        brandAdapter.datas.addAll(result.obj as Collection<CarBrand>)
                        brandAdapter.notifyDataSetChanged()
                    }
                }, object : ErrorConsumer() {
                    override fun showError(errorStr: String?) {
                        showToast(errorStr)
                        disMissLoading()
                    }
                })
        )
    }

    /**
     * The first option has a null value, meaning no charge filter. The other two send "YES" or
     * "NO" as chargeFilter.
     */
    val chargeOptions = arrayListOf(KVInfo("全部", null), KVInfo("是", "YES"), KVInfo("否", "NO"))
    val chargeAdapter by lazy { ChargeOptionAdapter(context, chargeOptions) }

    private val pageLoader by lazy { CasePageLoader(ServiceFactory.getService()) }

    /**
     * Null when the fragment has no context. The same instance is given to both the RecyclerView
     * and the refresh holder.
     */
    val caseAdapter by lazy { context?.let {  CaseAdapter(it) }}

    override fun onTopBarRightClick() {
        ReleaseCaseActivity.startWithFlag(context!!, false)
    }

    /**
     * Closes both dropdown panels. It is called after any option is picked and when the panel
     * backdrop is tapped.
     */
    fun hideFilterPanels() {
        rlCharge.visibility = View.GONE
        carmodel.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Pushes the full current text on every edit. The debounce in onViewCreated reduces a burst of
     * edits to one reload.
     */
    override fun afterTextChanged(s: Editable?) {
        searchSubject?.onNext(s?.toString())
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(R.id.topbar)
            .init();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topbar.setOnTopBarViewClickListener(this)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = caseAdapter
        // The first row gets 10dp sides, 0 top and 5dp bottom, and every other row gets 5dp top
        // and bottom. Two neighbouring cards are therefore 10dp apart (5 + 5), while the list top
        // has no gap.
        list.addItemDecoration(object: RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(
                            AutoSizeUtils.dp2px(activity, 10f),
                            AutoSizeUtils.dp2px(activity, 0f),
                            AutoSizeUtils.dp2px(activity, 10f),
                            AutoSizeUtils.dp2px(activity, 5f)
                    )
                } else
                    outRect.set(
                            AutoSizeUtils.dp2px(context, 10f),
                            AutoSizeUtils.dp2px(context, 5f),
                            AutoSizeUtils.dp2px(context, 10f),
                            AutoSizeUtils.dp2px(context, 5f)
                    )
            }
        })

        // Fresh default params. requestPage takes its page size and page number from these.
        pageLoader.setParams(PageParamsBase())
        val holder = refreshHolder!!
        holder.setRefreshEnabled(true)
        holder.setLoadMoreEnabled(true)
        holder.setAdapter(caseAdapter)
        holder.setEmptyView(emptyview)
        // The delegate is created after the adapter and empty view are set on the holder, then
        // bound to pageLoader. reload() fetches the first page with all filters null.
        delegate = holder.createDataDelegate()
        delegate.setDataSource(pageLoader)
        delegate.reload()

        // The subject is created after the first reload. Because afterTextChanged uses ?., text
        // changes before this point are dropped.
        searchSubject = PublishSubject.create()
        searchSubscriber = object : Subscriber<String>() {

            override fun onNext(t: String?) {
                keyword = t
                delegate.reload()
            }

            override fun onCompleted() {
            }

            override fun onError(throwable: Throwable) {
            }
        }
        // With a 500 ms debounce, typing "abc" within half a second emits only "abc", so only one
        // reload runs.
        searchSubject!!.debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())//因为订阅者的UI需要在主线程中运行，所以我们通过observeOn()的方法切换线程
            .subscribe(searchSubscriber)

        // Registered only after the subject and its subscriber exist.
        searchText.addTextChangedListener(this)
        rlCharge.click { hideFilterPanels() }
        carmodel.click { hideFilterPanels() }
        // Toggles the charge panel. Opening it closes the brand panel, so at most one panel is
        // visible at a time.
        ll_charge_condition.setOnClickListener{
            if (rlCharge.visibility == View.VISIBLE) {
                hideFilterPanels()
            } else {
                rlCharge.visibility = View.VISIBLE
                carmodel.visibility = View.GONE
            }
        }

        chargeList.layoutManager = LinearLayoutManager(activity)
        chargeList.adapter = chargeAdapter
        carmodelList.layoutManager = LinearLayoutManager(activity)
        carmodelList.adapter = brandAdapter

        ll_car_type.setOnClickListener{
            if (carmodel.visibility == View.VISIBLE) {
                hideFilterPanels()
            } else {
                rlCharge.visibility = View.GONE
                carmodel.visibility = View.VISIBLE
            }
        }
        // Runs after carmodelList has its adapter, so the notifyDataSetChanged in onSuccess
        // redraws a list that is already attached.
        this.loadBrands()
    }
    override fun initView() {
        refreshHolder = RefreshViewHolder(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_case
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An inner class, so its click handler can write brandId and call the fragment's delegate. A
     * tap highlights the row, stores the brand id, reloads the cases and closes the panels.
     */
    inner class BrandAdapter(context: Context?, data: List<CarBrand>) : BaseRecyclerAdapter<CarBrand>(context, R.layout.item_category_layout, data) {
        private var selectedPosition = 0

        override fun convert(holder: ViewHolder?, carBrand: CarBrand, position: Int) {
            holder?.setText(R.id.text1, carBrand.brandName)
            holder?.setSelected(R.id.text1, position == selectedPosition)
            holder?.convertView?.setOnClickListener {
                select(position)
                brandId = carBrand.id
                delegate.reload()
                hideFilterPanels()
            }
        }
        /**
         * Returns early when the index is already selected. Otherwise it redraws every row so that
         * only the new index is highlighted.
         */
        fun select(index: Int) {
            if (selectedPosition == index)
                return
            selectedPosition = index
            notifyDataSetChanged()
        }
    }

    /**
     * Works like BrandAdapter but writes chargeFilter from the tapped option's value. Position 0
     * starts selected, which matches the null "全部" option.
     */
    inner class ChargeOptionAdapter(context: Context?, list: List<KVInfo>?) : BaseRecyclerAdapter<KVInfo>(context, R.layout.item_category_layout, list) {
        private var selectedPosition = 0

        override fun convert(holder: ViewHolder?, info: KVInfo?, position: Int) {
            holder?.setText(R.id.text1, info?.key)
            holder?.setSelected(R.id.text1, position == selectedPosition)
            holder?.convertView?.setOnClickListener {
                select(position)
                chargeFilter = info?.value
                delegate.reload()
                hideFilterPanels()
            }
        }

        fun select(index: Int) {
            if (selectedPosition == index)
                return
            selectedPosition = index
            notifyDataSetChanged()
        }
    }

    /**
     * A nested, not inner, class, so it cannot reach the fragment's filters. One PayTypePopup is
     * created lazily and shared by all rows.
     */
    class CaseAdapter(context: Context) : BaseRecyclerAdapter<Case>(context, R.layout.item_case_view, arrayListOf())  {

        private val helper by lazy { PayTypePopup(context) }

        override fun convert(holder: ViewHolder?, c: Case?, position: Int) {
            if (holder == null || c == null) return
            holder.getView<TextView>(R.id.tv_b_title).text = c.title
            holder.getView<TextView>(R.id.tv_username).text = c.username
            holder.getView<TextView>(R.id.tv_storeName).text = c.storeName
            holder.getView<TextView>(R.id.pageViewNum).text = "${c.pageViewNum}"
            holder.getView<TextView>(R.id.likeNum).text = "${c.likeNum}"
            holder.getView<TextView>(R.id.tv_time).text = "${c.createTime}"
            holder.getView<ImageView>(R.id.headerView).loadCircleImage(c.avatar)
            holder.getView<RatingBar>(R.id.rb_level).rating = c.commentLevel.toFloat()
            // Hides the media strip when faultPics is null or empty. Otherwise it clears both
            // images first, because a recycled row may still show old ones.
            if (c.faultPics != null) {
                if (c.faultPics.isNotEmpty()) {
                    holder.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.VISIBLE
                    var videocount = 0
                    holder.getView<ImageView>(R.id.imageleft).setImageDrawable(null)
                    holder.getView<ImageView>(R.id.imageright).setImageDrawable(null)
                    // Fills the left slot and then the right slot with the first two non-video
                    // entries, and videocount counts the slots filled. For [clip.mp4, a.jpg,
                    // b.jpg, c.jpg], the video is skipped, a goes left, b goes right, and the loop
                    // breaks at c.
                    for (i in 0 until c.faultPics.size) {
                        if (videocount == 2) {
                            break
                        }
                        if (videocount == 0 && !MediaFileUtil.isVideoFileType(c.faultPics[i])) {
                            holder.getView<ImageView>(R.id.imageleft).loadImage(c.faultPics[i])
                            videocount++
                        } else if (videocount == 1 && !MediaFileUtil.isVideoFileType(c.faultPics[i])) {
                            holder.getView<ImageView>(R.id.imageright).loadImage(c.faultPics[i])
                            videocount++
                        }
                    }
                } else {
                    holder.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.GONE
                }
            } else {
                holder.getView<LinearLayout>(R.id.ll_b_picvideo).visibility = View.GONE
            }
            // Only the exact string "是" counts as charged and shows the fee. Any other value,
            // including null, shows the free icon and hides the fee.
            if (c.useMoney == "是") {
                holder.getView<ImageView>(R.id.centerImage).setImageResource(R.drawable.icon_label_charge)
                holder.getView<TextView>(R.id.money).text = "¥${c.fee}"
                holder.getView<TextView>(R.id.money).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.centerImage).setImageResource(R.drawable.icon_case_free)
                holder.getView<TextView>(R.id.money).visibility = View.GONE
            }
            // An unpaid (isPaid == 0) charged case first asks for a payment type, and the chosen
            // type is passed to CaseDetailActivity. Every other case opens directly. The listener
            // is reset on each click so the shared popup opens the tapped row's case.
            holder.convertView.click { v ->
                if (c.isPaid==0 && c.useMoney == "是") {
                    helper.setListener(object : PayTypePopup.PayTypeListener {
                        override fun onTypeSelected(payType: Int) {
                            CaseDetailActivity.start(mContext, c.id, 1, payType)
                        }
                    })
                    helper.showAt(v)
                } else {
                    CaseDetailActivity.start(mContext, c.id, 1)
                }
            }
        }
    }

    /**
     * An inner class, so each request reads the fragment's current chargeFilter, brandId and
     * keyword.
     */
    inner class CasePageLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<Case>>, PageParamsBase>(apiService) {

        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<Case>>>): Observable<ResultBase<PageInfoBase<Case>>> {
            // Page size and page number come from params rather than from the page argument.
            val pageSize = params.getPageSize()
            val pageNumber = params.getPageNumber()
            val account = AccountManager.getInstance()
            val token = account.token
            // 无 token 时传 1
            return apiService.getSelectedCaseList(chargeFilter, brandId, keyword, pageSize, pageNumber,
                if (token.isNullOrEmpty()) 1 else null)
        }
    }
}
