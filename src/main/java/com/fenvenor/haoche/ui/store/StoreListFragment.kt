/*
 * Shows a paged list of stores with a keyword box and four filter headers, and reloads the list
 * whenever the keyword or a filter changes. All filter and search handlers write into the shared
 * storeParams and then call delegate.reload(). StoreLoader reads that same object on every page
 * request, so the list always reflects the latest choices. Brand options come from a direct API
 * call, and service-item options come back through the ServerProView callback. initView must run
 * before initData, because initData reads the RefreshViewHolder and the injected presenter that
 * initView sets up.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.OrderTypeBean
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.StoreInfo
import com.fenvenor.haoche.entity.params.StoreParams
import com.fenvenor.haoche.entity.uimodel.Store
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.presenter.CaseListPresenter
import com.fenvenor.haoche.ui.c.SearchActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.LocationHelper
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.ServerProView
import com.zhy.adapter.recyclerview.base.ViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_store_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription

/**
 * 门店
 */
class StoreListFragment : BaseFragment(), ServerProView {
    /**
     * Injected in initView, attached to this view in initData and detached in onDestroy.
     */
    @Inject
    lateinit var presenter : CaseListPresenter


    /**
     * Index (0 to 3) of the filter header tapped last; each radio group listener acts only when
     * this equals its own index.
     */
    private var selectedFilter: Int = 0

    companion object {
        /**
         * The three values go under keys that onCreate reads back; canSearch is expected to be
         * "CAN", "NOTCAN" or "RESULT", which initData switches on.
         */
        fun createInstance(canSearch: String, keyWords: String = "", homeCategory: String = ""): StoreListFragment {

            val args = Bundle()
            args.putString("CANSERACH", canSearch)
            args.putString("KEYWORDS", keyWords)
            args.putString("homeCategory", homeCategory)
            val fragment = StoreListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * "CAN" is kept only when the fragment has no arguments at all; with arguments, a missing key
     * leaves this null and no branch in initData matches.
     */
    private var canSearch:String? = "CAN"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            canSearch = args.getString("CANSERACH")
            keywords = args.getString("KEYWORDS")
            homeCategory = args.getString("homeCategory")
        }
    }

    /**
     * Both values are copied into storeParams only in "RESULT" mode.
     */
    private var keywords: String? = ""
    private var homeCategory: String? = ""

    /**
     * Finds the header TextView whose tag is the index as a string, for example "2", gives it the
     * down arrow and hides its "rl_mask_2" panel.
     */
    private fun resetArrow(index: Int) {
        (llContent.findViewWithTag<View>("" + index) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(mContext, R.drawable.icon_store_arrow),
                null
        )
        llContent.findViewWithTag<RelativeLayout>("rl_mask_$index").visibility = View.GONE
    }

    private fun resetFilterArrows() {
        // Inclusive range, so all four headers 0, 1, 2 and 3 are collapsed.
        for (i in 0..3) {
            resetArrow(i)
        }
    }

    /**
     * Each handler re-reads etKeywords before reloading, so text typed but not yet submitted is
     * included in the filtered request.
     */
    private fun bindFilterListeners() {

        //品牌
        rg_brand.setOnCheckedChangeListener { group, checkedId ->
            if (selectedFilter != 0) return@setOnCheckedChangeListener

            // Collapses the open panel once a choice is made, before the reload starts.
            resetFilterArrows()
            val rb = group.findViewById<View>(checkedId)

            // The tag is the OrderTypeBean.Value set in fillFilterOptions; the "全部" option carries
            // "", which clears the brand filter.
            val value = rb.getTag().toString()
            storeParams.keyword = etKeywords.text.toString().trim()
            storeParams.brand = value
            delegate.reload()
        }

        //服务类型
        rg_class_of_service.setOnCheckedChangeListener { group, checkedId ->
            if (selectedFilter != 1) return@setOnCheckedChangeListener

            resetFilterArrows()
            val rb = group.findViewById<View>(checkedId)
            val value = rb.getTag().toString()
            storeParams.keyword = etKeywords.text.toString().trim()

            delegate.reload()
        }

        //服务项目
        rg_service_items.setOnCheckedChangeListener { group, checkedId ->
            if (selectedFilter != 2) return@setOnCheckedChangeListener

            resetFilterArrows()
            val rb = group.findViewById<View>(checkedId)
            val value = rb.getTag().toString()
            storeParams.keyword = etKeywords.text.toString().trim()
            storeParams.projectTypeId = value
            delegate.reload()
        }

        //距离
        rg_distance.setOnCheckedChangeListener { group, checkedId ->
            if (selectedFilter != 3) return@setOnCheckedChangeListener

            resetFilterArrows()
            val rb = group.findViewById<View>(checkedId)
            val value = rb.getTag().toString()
            storeParams.keyword = etKeywords.text.toString().trim()

            delegate.reload()
        }

        // Header tags are "0" to "3"; the same tag with an "rl_mask_" prefix finds the matching
        // dropdown panel.
        val filterHeaderClickListener = View.OnClickListener { it ->
            val panelIndex = (it.tag.toString() + "").toInt()
            val rl = llContent.findViewWithTag<View>("rl_mask_$panelIndex")

            // Tapping the open header again collapses everything; tapping it while its panel is
            // hidden reopens it. Tapping another header opens that header's panel and closes the
            // rest.
            if (selectedFilter == panelIndex) {
                if (selectedFilter == panelIndex) {
                    if (!rl.isShown) {
                        expandFilter(panelIndex)
                    } else {
                        resetFilterArrows()
                    }
                } else {
                    resetFilterArrows()
                }
            } else {
                expandFilter(panelIndex)
            }

            selectedFilter = panelIndex
        }
        // Only headers 0 and 2 open dropdown panels; the service-standard and distance headers act
        // as on/off sort toggles below.
        tv_brand.setOnClickListener(filterHeaderClickListener)
        tv_service_items.setOnClickListener(filterHeaderClickListener)

        //服务标准
        tv_class_of_service.clickWithTrigger {
            toggleFilter(it)

            // A selected toggle sends "1"; an unselected one sends "" to clear that sort.
            val value = if (it.isSelected()) "1" else ""
            storeParams.serviceLevelCode = value
            storeParams.keyword = etKeywords.text.toString().trim()
            delegate.reload()
        }

        //距离
        tv_distance.clickWithTrigger {
            toggleFilter(it)

            val value = if (it.isSelected()) "1" else ""
            storeParams.distanceCode = value
            storeParams.keyword = etKeywords.text.toString().trim()
            delegate.reload()
        }
    }

    /**
     * Flips the header's selected state and arrow, then collapses the two dropdown panels (0 and
     * 2) so that no panel stays open over the list.
     */
    private fun toggleFilter(it: TextView) {
        it.isSelected = !it.isSelected
        if (it.isSelected) { //向上
            it.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.icon_store_up_arrow),
                    null
            )
        } else { //向下
            it.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.icon_store_arrow),
                    null
            )
        }
        resetArrow(0)
        resetArrow(2)
    }

    /**
     * For example, panelIndex 2 gives header 2 the up arrow and shows its panel, while headers 0,
     * 1 and 3 are reset.
     */
    private fun expandFilter(panelIndex: Int) {
        for (i in 0..3) {
            if (panelIndex == i) {
                (llContent.findViewWithTag<View>(i.toString() + "") as TextView).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.drawable.icon_store_up_arrow),
                        null
                )
                llContent.findViewWithTag<RelativeLayout>("rl_mask_$i").visibility = View.VISIBLE
            } else {
                resetArrow(i)
            }
        }
    }

    private lateinit var delegate: PagingPresenter
    /**
     * Created lazily on first use in initData.
     */
    private val loader: StoreLoader by lazy {  StoreLoader(ServiceFactory.getService())}
    /**
     * Assigned in initView and dereferenced with !! in initData, so initView has to run first.
     */
    private var iRefreshViewHolder: RefreshViewHolder? = null

    /**
     * The one shared, mutable query object written by every handler and read by
     * StoreLoader.requestPage.
     */
    val storeParams = StoreParams()
    val adapter: StoreAdapter by lazy { StoreAdapter(mContext!!) }

    override fun initData() {
        super.initData()
        //关键字搜索事件
        etKeywords.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = v.text

                if (!key.isNullOrEmpty()) {
                    storeParams.keyword = etKeywords.text.toString().trim()
                    delegate.reload()
                }
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        this.list.layoutManager = LinearLayoutManager(mContext)
        this.list.adapter = adapter

        if ("CAN" == canSearch) {
            searchView.visibility = View.GONE
        } else if ("NOTCAN" == canSearch) {
            searchView.visibility = View.VISIBLE
        } else if ("RESULT" == canSearch) {
            // "RESULT" mode hides the search box and filters and queries with the keywords and
            // homeCategory passed in.
            fl_search_key.visibility = View.GONE
            ll_search_filter.visibility = View.GONE
            storeParams.keyword = keywords
            // An empty homeCategory is sent as null rather than "".
            storeParams.homeCategory = if (homeCategory.isNullOrEmpty()) null else homeCategory
        }

        searchView.clickWithTrigger {
            SearchActivity.startSearchActivity(mContext)
        }

        val token = AccountManager.getInstance().token
        if (token.isNullOrEmpty()) {
            // Marks the request with tokenCode 1 when the user has no login token.
            storeParams.tokenCode = 1
        }


        // requestPage reads the fragment's storeParams directly, so later changes to it apply to
        // the next request.
        loader.setParams(storeParams)
        val refreshHolder = iRefreshViewHolder!!
        refreshHolder.setRefreshEnabled(true)
        refreshHolder.setLoadMoreEnabled(true)
        refreshHolder.setAdapter(adapter)
        refreshHolder.setEmptyView(emptyview)
        // The delegate is built only after refresh, load-more, adapter and empty view are
        // configured; reload then fetches the first page.
        delegate = refreshHolder.createDataDelegate()
        delegate.setDataSource(loader)
        delegate.reload()


        // Listeners are bound after delegate is assigned, because every one of them calls
        // delegate.reload().
        bindFilterListeners()
        loadBrands()

        // Attached before loadCasesByBrand so that the ServerProView callback showServerPros has a
        // view to reach.
        presenter.attachView(this)

        presenter.loadCasesByBrand( 1, null)

    }

    /**
     * Kept so that onDestroyView can unsubscribe a brand request that is still in flight.
     */
    private var brandsSubscription: Subscription? = null

    /**
     * Fetches all car brands, maps each to an option (brandName as Name, id as Value), puts "全部"
     * first and fills panel 0.
     */
    private fun loadBrands() {
        val apiService = ServiceFactory.getService()
        brandsSubscription = apiService.getAllBrands()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<List<CarBrand>?>>() {

                    override fun onFail2(code: Int, message: String) {
                        super.onFail2(code, message)
                        showToast(message)
                        disMissLoading()
                    }

                    override fun onSuccess(result: ResultBase<List<CarBrand>?>) {
                        disMissLoading()
                        val brands = result.obj

                        // A null brand list becomes empty, which leaves only the "全部" option.
                        var options = brands?.map { i -> OrderTypeBean().apply {
                            Name = i.brandName
                            Value = i.id
                        } }?: mutableListOf<OrderTypeBean>()

                        val allOption = listOf<OrderTypeBean>(OrderTypeBean().apply {
                            Name = "全部"
                            Value = ""
                        })

                        // For example, brands A and B give [全部(""), A, B] in panel 0.
                        fillFilterOptions(0,allOption + options)
                    }


                }, object : ErrorConsumer() {
                    override fun showError(errorText: String) {
                        showToast(errorText)
                        disMissLoading()
                    }

                })
    }

    /**
     * Handles only type 1, turning each service project into an option (typeName, id) for panel 2
     * with "全部" first; any other type is ignored.
     */
    override fun showServerPros(type: Int, list: List<M_ServerPro>?) {
        if(type==1) {
            var options = list?.map { i -> OrderTypeBean().apply {
                Name = i.typeName
                Value = i.id
            } }?: mutableListOf<OrderTypeBean>()

            val allOption = listOf<OrderTypeBean>(OrderTypeBean().apply {
                Name = "全部"
                Value = ""
            })

            fillFilterOptions(2,allOption + options)
        }
    }

    /**
     * Type 0 to 3 selects which radio group to rebuild; other values do nothing. Old buttons are
     * removed first, so repeated calls replace the options instead of appending. Each button's tag
     * holds bean.Value for the check listeners to read.
     */
    fun fillFilterOptions(type: Int, body: List<OrderTypeBean>) {
        if (type == 0) {
            rg_brand.removeAllViews()
            for (bean in body) {
                val radio : RadioButton = LayoutInflater.from(mContext).inflate(R.layout.item_goods_filter, null) as RadioButton
                radio.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                radio.text = bean.Name
                radio.tag=bean.Value
                rg_brand.addView(radio)
            }

        } else if (type == 1) {
            rg_class_of_service.removeAllViews()
            for (bean in body) {
                val radio : RadioButton = LayoutInflater.from(mContext).inflate(R.layout.item_goods_filter, null) as RadioButton
                radio.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                radio.text = bean.Name
                radio.tag=bean.Value
                rg_class_of_service.addView(radio)
            }

        } else if (type == 2) {
            rg_service_items.removeAllViews()
            for (bean in body) {
                val radio : RadioButton = LayoutInflater.from(mContext).inflate(R.layout.item_goods_filter, null) as RadioButton
                radio.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                radio.text = bean.Name
                radio.tag=bean.Value
                rg_service_items.addView(radio)
            }

        } else if (type == 3) {
            rg_distance.removeAllViews()
            for (bean in body) {
                val radio : RadioButton = LayoutInflater.from(mContext).inflate(R.layout.item_goods_filter, null) as RadioButton
                radio.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                radio.text = bean.Name
                radio.tag=bean.Value
                rg_distance.addView(radio)
            }
        }
    }

    override fun initView() {
        // Injection happens here, before initData uses presenter.
        getFragmentComponent().injectStoreListFragment(this)
        iRefreshViewHolder = RefreshViewHolder(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_list
    }

    /**
     * Opts in to EventBus delivery; onLocationSuccess below is this fragment's subscriber method.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationSuccess(event: Event<String>) {
        // Only the "location_city_success" key triggers a refresh, since requestPage reads the
        // current location on each request.
        if ("location_city_success" == event.key) {
            delegate.refresh()
        }
    }

    class StoreAdapter(context: Context) : BaseRecyclerAdapter<Store>(context, R.layout.item_c_store_view, ArrayList()) {

        override fun convert(holder: ViewHolder?, store: Store?, position: Int) {
            // Binds nothing when the holder or the item is null.
            if (holder == null || store == null) return
            holder.getView<ImageView>(R.id.imageStorePhoto).loadRoundedCornerImage(store.storeAvatar, 6)
            holder.getView<TextView>(R.id.tvStoreName).text = store.storeName
            // The distance string is shown with "km" appended, for example "1.2" becomes "1.2km".
            holder.getView<TextView>(R.id.tvDistance).text = store.distance + "km"
            holder.getView<TextView>(R.id.tvPraiseRate).text = "好评率：${store.praiseRate}"
            holder.getView<TextView>(R.id.tvPhoneNumber).text = "手机号：${store.phone}"
            holder.getView<RatingBar>(R.id.ratingBar).rating = store.serviceStar
            holder.getView<TextView>(R.id.tvServiceHours).text = store.businessHours
            holder.getView<TextView>(R.id.tvStoreAddress).text = store.contactNumber
            val flowLayout = holder.getView<TagFlowLayout>(R.id.flow_layout)
            // A fresh tag adapter is created on every bind so that recycled rows show this store's
            // service areas.
            flowLayout.adapter = ServiceAreaAdapter(store.serviceArea, this, store)
            // Tapping a row opens the store detail for store.userId.
            holder.convertView.clickWithTrigger {
                StoreDetailActivity.start(mContext, store.userId)
            }

        }

        /**
         * Inflates one tag view per service-area string, using the outer adapter's mContext.
         */
        class ServiceAreaAdapter(serviceArea: List<String>?, private val adapter: StoreListFragment.StoreAdapter, private val store: Store) : TagAdapter<String>(serviceArea) {
            override fun getView(parent: FlowLayout?, position: Int, serviceArea: String?): View {
                val view = LayoutInflater.from(adapter.mContext).inflate(R.layout.item_service_area, null)
                val textView = view.findViewById<TextView>(R.id.tvServiceArea)
                textView.text = serviceArea
                return view

            }

        }
    }

    /**
     * An inner class, so it can read and write the fragment's storeParams. Before every page
     * request it copies coordinates from LocationHelper into storeParams and then sends the whole
     * object to getStoreList.
     */
    inner class StoreLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<StoreInfo>>, StoreParams>(apiService) {
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<StoreInfo>>?>): Observable<ResultBase<PageInfoBase<StoreInfo>>> {
            storeParams.lng = LocationHelper.getInstance().latitude
            storeParams.lat = LocationHelper.getInstance().longitude
            return apiService.getStoreList(storeParams)
        }
    }

    override fun onDestroyView() {
        // Unsubscribes before the views go away, so brand results cannot reach views that no
        // longer exist.
        brandsSubscription?.unsubscribe()
        brandsSubscription = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy, which pairs with attachView in initData.
        presenter.detachView()
    }
}
