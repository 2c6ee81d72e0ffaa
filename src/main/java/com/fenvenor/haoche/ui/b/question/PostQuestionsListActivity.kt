/*
 * Shows a paged, pull-to-refresh list of posted questions and lets the user narrow it with two
 * drop-down panels: a three-level car brand, family and group cascade, and a resolved-status
 * choice. Every filter click writes into the one shared params object and then calls
 * dataDelegate.reload(), and PostListDataSource sends those params with each request, so the list
 * follows the latest selection. Brands are fetched once in initView, families are fetched per
 * brand, and groups come from the chosen family's own data. initView must run before any filter
 * click, since the click handlers use the lateinit dataDelegate.
 */
package com.fenvenor.haoche.ui.b.question

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.CarBrandFamily
import com.fenvenor.haoche.entity.CarBrandGroupsInfo
import com.fenvenor.haoche.entity.KVInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.SendDetail
import com.fenvenor.haoche.entity.params.PostListParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_post_question.*
import rx.Observable
import java.math.BigDecimal

class PostQuestionsListActivity : BaseActivity() {
    lateinit var sendAdapter: PostListAdapter
    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * Created lazily on its first use in initView, where it is bound to params before the first
     * reload.
     */
    private val dataSource:PostListDataSource by lazy {
        PostListDataSource(ServiceFactory.getService())
    }
    private val carBrandAdapter:CarBrandAdapter by lazy {
        CarBrandAdapter(activityContext, arrayListOf())
    }
    private val carBrandFamilyAdapter:CarBrandFamilyAdapter by lazy {
        CarBrandFamilyAdapter(activityContext, arrayListOf())
    }
    private lateinit var dataDelegate: PagingPresenter
    /**
     * Options of the status panel; the value is copied into params.booleanResolve, so "全部" with a
     * null value drops that filter while "YES" and "NO" ask for resolved or unresolved questions.
     */
    val resolveOptions =
        arrayListOf(
            KVInfo("全部", null ),
            KVInfo("已解决", "YES"),
            KVInfo("未解决", "NO")
        )
    private val carBrandGroupAdapter:CarBrandGroupAdapter by lazy {
        CarBrandGroupAdapter(activityContext, arrayListOf())
    }
    val statusAdapter:KVInfoAdapter by lazy { KVInfoAdapter(activityContext, resolveOptions) }
    private var sendDetails = arrayListOf<SendDetail>()
    /**
     * One filter object that the filter adapters mutate in place and PostListDataSource reads on
     * each request; it is never replaced.
     */
    val params =
        PostListParams()
    override fun getLayoutId(): Int {
        return R.layout.activity_post_question
    }

    override fun initView() {
        super.initView()
        topbar.setOnTopBarViewClickListener(this)
        sendAdapter =
            PostListAdapter(activityContext, sendDetails)
        list.layoutManager= LinearLayoutManager(activityContext)
        list.adapter=sendAdapter
        // The data source is bound to the filter object before the delegate exists and before
        // reload() asks for the first page.
        dataSource.setParams(params)
        refreshViewHolder = RefreshViewHolder(this)
        // Refresh and load-more are both on, and emptyview is registered as the view to use when
        // the list has no rows.
        refreshViewHolder?.let {
            it.setRefreshEnabled(true)
            it.setLoadMoreEnabled(true)

            it.setAdapter(sendAdapter)
            it.setEmptyView(emptyview)
            // reload() here issues the first request with params still at their defaults.
            dataDelegate = it.createDataDelegate()
            dataDelegate.let {
                it.setDataSource(dataSource)
                it.reload()
            }
        }
        // Brands load alongside the first page; the family and group lists stay empty until a
        // brand or family is tapped.
        loadCarBrands()

        pinpaiList.layoutManager= LinearLayoutManager(activityContext)
        pinpaiList.adapter=carBrandAdapter

        pinpaiList2.layoutManager= LinearLayoutManager(activityContext)
        pinpaiList2.adapter=carBrandFamilyAdapter

        pinpaiList3.layoutManager= LinearLayoutManager(activityContext)
        pinpaiList3.adapter=carBrandGroupAdapter

        statusList.layoutManager= LinearLayoutManager(activityContext)
        statusList.adapter=statusAdapter

        // The two panels exclude each other: opening one hides the other, and tapping the header
        // of the open panel closes both.
        ll_car_type.clickWithTrigger {
            if (flpinpai.visibility == View.VISIBLE){
                hideFilterPanels()
            }else{
                flpinpai.visibility = View.VISIBLE
                flstatus.visibility = View.GONE
            }

        }
        ll_issue_type.clickWithTrigger {
            if (flstatus.visibility == View.VISIBLE){
                hideFilterPanels()
            }else{
                flstatus.visibility = View.VISIBLE
                flpinpai.visibility = View.GONE
            }
        }
        // Tapping either panel's container closes both panels.
        flstatus.click {
            hideFilterPanels()
        }
        flpinpai.click {
            hideFilterPanels()
        }
    }

    /**
     * Rebuilds the brand list as a "全部" entry with a null id at index 0, followed by the server's
     * brands. CarBrandAdapter treats index 0 as "no brand filter" and never loads families for it.
     * A failure shows a toast and dismisses the loading indicator.
     */
    private fun loadCarBrands() {
        addSubscription(
            ServiceFactory.getService().allBrands
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object :ResultAction<ResultBase<*>>(){
                override fun onSuccess(result: ResultBase<*>) {

                    val arrayList = carBrandAdapter.datas
                    arrayList.clear()
                    val carBrand =
                        CarBrand()
                    carBrand.id = null
                    carBrand.brandName = "全部"
                    arrayList.add(carBrand)
                    arrayList.addAll(result.obj as Collection<CarBrand>)
                    carBrandAdapter.notifyDataSetChanged()
                }
                override fun onFail2(code: Int, message: String?) {
                    super.onFail2(code, message)
                }
            },
                object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        super.showError(msg)
                        showToast(msg)
                        disMissLoading()
                    }
                }) )
    }
    /**
     * Called by both headers, both containers and every filter click that reloads the list.
     */
    fun hideFilterPanels() {
        flpinpai.visibility = View.GONE
        flstatus.visibility = View.GONE
    }
    /**
     * On success, rebuilds the family list as a "全部" entry at index 0, built from the brand id and
     * given code "1", followed by the brand's families. Choosing that entry therefore filters by
     * the whole brand. A failure code or an error shows a toast and dismisses the loading
     * indicator.
     */
    fun loadCarFamilies(brandId: String?) {
        addSubscription(
            ServiceFactory.getService().getCarBrandFamilies(brandId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onFail2(code: Int, message: String?) {
                        super.onFail2(code, message)
                        showToast(message)
                        disMissLoading()
                    }

                    override fun onSuccess(result: ResultBase<*>) {

                        disMissLoading()
                        val familyList = result.obj as List<CarBrandFamily>
                        val arrayList = carBrandFamilyAdapter.datas
                        arrayList.clear()
                        val carBrandFamily = CarBrandFamily("全部",brandId)
                        carBrandFamily.code="1"
                        arrayList.add(carBrandFamily)
                        arrayList.addAll(familyList)
                        carBrandFamilyAdapter.notifyDataSetChanged()
                    }
                },
                    object : ErrorConsumer() {
                        override fun showError(msg: String?) {
                            showToast(msg)
                            disMissLoading()
                        }
                    }))
    }




    /**
     * A nested class rather than an inner one, so it cannot reach the activity's filters; it only
     * renders SendDetail rows and opens the detail screen.
     */
    class PostListAdapter(context: Context, datas: ArrayList<SendDetail>) :
        BaseRecyclerAdapter<SendDetail>(
            context, R.layout.section_push_advisory_item,
            datas
        ) {
        override fun convert(
            holder: ViewHolder,
            element: SendDetail?,
            position: Int
        ) {
            element?.let { bean ->
                holder.getView<TextView>(R.id.tvUserName).setText(bean.username)
                holder.getView<TextView>(R.id.tvCarType).text= bean.carTypeName
                holder.getView<TextView>(R.id.tvQuestionTitle).text= bean.title
                // The reward badge shows only when booleanReward is exactly "是"; empty, null or
                // any other text hides it.
                holder.getView<TextView>(R.id.tvdRewardIntegral).visibility=if(TextUtils.isEmpty(bean.booleanReward)||!(TextUtils.equals("是",bean.booleanReward)))View.GONE else View.VISIBLE
                // An unparsable rewardIntegral falls back to zero. stripTrailingZeros plus
                // toPlainString turns "10.50" into "10.5" and "20.00" into "20" rather than
                // "2E+1".
                val rewardIntegral= bean.rewardIntegral.toBigDecimalOrNull()?:BigDecimal.ZERO
                holder.getView<TextView>(R.id.tvdRewardIntegral).text= rewardIntegral.stripTrailingZeros().toPlainString()
                holder.getView<TextView>(R.id.tvIssueContent).text= bean.problemDescription
                // Only the exact value "否" counts as unresolved; any other value takes the
                // resolved branch. img_fast is selected only in the resolved branch.
                if(bean.booleanResolve=="否"){
                    holder.getView<TextView>(R.id.tvStatus).text="未解决"
                    holder.getView<TextView>(R.id.tvStatusContent).setText("该问题等待解决")
                    (holder.getView<View>(R.id.img_fast) as ImageView).isSelected=false
                }else{
                    holder.getView<TextView>(R.id.tvStatus).text="已解决"
                    val builder = SpannableStringBuilder()
                    builder.append("该问题已由")
                    // start and end bracket just the resolver's name, so only that part turns
                    // yellow; "该问题已由" is 5 chars, so start is 5 and end is 5 plus the name's
                    // length.
                    val start = builder.length
                    builder.append(bean.resolveUsername)
                    val end = builder.length
                    val color = ContextCompat.getColor(mContext, R.color.yellow)
                    builder.setSpan(
                        ForegroundColorSpan(color),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    builder.append("解决")
                    holder.getView<TextView>(R.id.tvStatusContent).text=builder
                    (holder.getView<View>(R.id.img_fast) as ImageView).isSelected=true
                }
                val civ_avatar: ImageView = holder.getView(R.id.civ_avatar)
                civ_avatar.loadCircleImage(bean.avatar)
                // The listener is set again on every bind, so a recycled row opens the question it
                // currently shows; bean.id and the constant 2 are passed to
                // PostQuestionDetailActivity.start.
                holder.convertView.setOnClickListener(View.OnClickListener {
                    PostQuestionDetailActivity.start(mContext, bean.id, 2)
                })
            }
        }
    }

    /**
     * An inner class so its click handler can reach the sibling adapters, params and dataDelegate;
     * index 0, the "全部" entry, starts highlighted.
     */
    inner class CarBrandAdapter(context: Context?, data: List<CarBrand>) :
        BaseRecyclerAdapter<CarBrand>(context, R.layout.item_category_layout, data) {
        private var selectedPosition = 0
        override fun convert(holder: ViewHolder?, item: CarBrand, position: Int) {
            holder?.apply {
                setText(R.id.text1, item.brandName)
                setSelected(R.id.text1,position == selectedPosition)
                // Picking a brand resets the lower levels: the family highlight is cleared to -1
                // and redrawn once, and the group list is emptied. Index 0 writes the entry's null
                // id and code into params and reloads at once. Any other brand only fetches its
                // families, so the list is not reloaded until a family or group is picked.
                convertView?.setOnClickListener {
                    selectPosition(position)
                    carBrandFamilyAdapter.setSelectedPositionSilently(-1)
                    carBrandFamilyAdapter.notifyDataSetChanged()
                    carBrandGroupAdapter.datas.clear()
                    carBrandGroupAdapter.notifyDataSetChanged()
                    if (position == 0) {
                        params.carTypeId=item.id
                        params.code = item.code
                        dataDelegate.reload()
                        hideFilterPanels()
                    } else {
                        loadCarFamilies(item.id)
                    }
                }
            }
        }

        /**
         * Skips the full redraw when the highlighted row is tapped again; the caller's click logic
         * still runs.
         */
        fun selectPosition(position: Int) {
            if (selectedPosition == position) return
            selectedPosition = position
            notifyDataSetChanged()
        }
    }


    inner class CarBrandFamilyAdapter(context: Context?, data: List<CarBrandFamily>) :
        BaseRecyclerAdapter<CarBrandFamily>(context, R.layout.item_category_layout, data) {
        /**
         * Starts at -1, so no family is highlighted until one is tapped.
         */
        private var selectedPosition = -1
        override fun convert(holder: ViewHolder?, item: CarBrandFamily, position: Int) {
            holder?.apply {
                setText(R.id.text1, item.familyName)
                setSelected(R.id.text1, position == selectedPosition)
                // Picking a family clears the group highlight. Index 0 is the whole-brand entry
                // and filters at once with its code "1". Any other family fills the group panel
                // with a "全部" entry carrying the family id and code "2", followed by that family's
                // groups, and waits for a group tap before reloading.
                convertView?.setOnClickListener {
                    selectPosition(position)
                    carBrandGroupAdapter?.setSelectedPositionSilently(-1)
                    carBrandGroupAdapter?.notifyDataSetChanged()
                    if (position == 0) {

                        params.carTypeId = item.familyId
                        params.code = item.code
                        dataDelegate.reload()
                        hideFilterPanels()
                    } else {
                        val child = carBrandGroupAdapter.datas
                        child.clear()
                        val carBrandGroupsInfo =  CarBrandGroupsInfo().apply {
                            id=item.familyId
                            code="2"
                            groupName = "全部"
                        }
                        child.add(carBrandGroupsInfo)
                        child.addAll(item.groups)
                        carBrandGroupAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        /**
         * Changes the highlight without notifying, so the caller can fold it into its own
         * notifyDataSetChanged, as the brand click handler does.
         */
        fun setSelectedPositionSilently(position: Int) {
            selectedPosition = position
        }

        fun selectPosition(position: Int) {
            if (selectedPosition == position) return
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    /**
     * The last level of the cascade: every tap, the "全部" entry included, writes its id and code
     * into params, reloads and closes the panels.
     */
    inner class CarBrandGroupAdapter(context: Context?, data: List<CarBrandGroupsInfo>) :
        BaseRecyclerAdapter<CarBrandGroupsInfo>(context, R.layout.item_category_layout, data) {
        private var selectedPosition = 0
        override fun convert(holder: ViewHolder?, item: CarBrandGroupsInfo, position: Int) {
            holder?.apply {
                setText(R.id.text1, item.groupName)
                setSelected(R.id.text1,position == selectedPosition)
                convertView?.setOnClickListener {
                    selectPosition(position)
                    params.carTypeId=item.id
                    params.code = item.code
                    dataDelegate.reload()
                    hideFilterPanels()
                }
            }
        }
        /**
         * Used by the family click handler, which redraws right after, so the reset and the new
         * group list appear together.
         */
        fun setSelectedPositionSilently(position: Int) {
            selectedPosition = position
        }

        fun selectPosition(position: Int) {
            if (selectedPosition == position) return
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    /**
     * Status filter: each tap copies the option's value into params.booleanResolve and reloads.
     * The car fields are left as they are, so the two filters combine.
     */
    inner class KVInfoAdapter(context: Context?, data: List<KVInfo>) :
        BaseRecyclerAdapter<KVInfo>(context, R.layout.item_category_layout, data) {
        private var selectedPosition = 0
        override fun convert(holder: ViewHolder?, item: KVInfo, position: Int) {
            holder?.apply {
                setText(R.id.text1, item.key)
                setSelected(R.id.text1, position == selectedPosition  )
                convertView?.setOnClickListener {
                    selectPosition(position)
                    params.booleanResolve=item.value
                    dataDelegate.reload()
                    hideFilterPanels()
                }
            }
        }

        fun selectPosition(position: Int) {
            if (selectedPosition == position) return
            selectedPosition = position
            notifyDataSetChanged()
        }
    }




    /**
     * Each page request calls getPostList with the current filter params on the schedulers that
     * RxSchedulers.applySchedulers sets up.
     */
    inner class PostListDataSource(apiService: HaocheApi):
        PageDataSource<ResultBase<PageInfoBase<SendDetail>>, PostListParams>(apiService) {
        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<SendDetail>>>
        ): Observable<ResultBase<PageInfoBase<SendDetail>>> {
            return apiService.getPostList(params).compose(RxSchedulers.applySchedulers())
        }
    }

    companion object{
        /**
         * Starts the screen without extras, so its filters always begin at their defaults.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    PostQuestionsListActivity::class.java
                )
            )
        }
    }
}
