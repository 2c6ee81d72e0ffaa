/*
 * Lists posts that match a search keyword as question cards with paging, and opens a post's detail
 * screen on tap. initView builds the RefreshViewHolder; initData then creates the adapter over
 * sendDetails and hooks the adapter, the empty view and QuestionDataSource into a PagingPresenter.
 * setKeyword stores the keyword in params, and refresh reloads through the presenter, whose page
 * requests pass params to searchPostByKeyWord. Each card shows either an unresolved status or a
 * resolved line with the resolver's name highlighted.
 */
package com.fenvenor.haoche.ui.search

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.SendDetail
import com.fenvenor.haoche.entity.params.PostListParams
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ui.b.question.PostQuestionDetailActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.fragment_b_question_list.*

import java.math.BigDecimal

import rx.Observable

class QuestionListFragment : BaseFragment() {
    private val dataSource by lazy {
        QuestionDataSource(ServiceFactory.getService())
    }
    /**
     * Set in initData, so reading it before then throws.
     */
    lateinit var adapter: QuestionAdapter
    /**
     * Filled by initView and dereferenced with !! in initData, so initView has to run first.
     */
    private var refreshViewHolder: RefreshViewHolder? = null
    private lateinit var delegate: PagingPresenter
    /**
     * The backing list handed to the adapter when it is created.
     */
    private var sendDetails=ArrayList<SendDetail>()
    private val params = PostListParams()

    override fun initData() {
        adapter= QuestionAdapter(mContext,sendDetails)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter

        dataSource.setParams(params)
        delegate = refreshViewHolder!!.setRefreshEnabled(true)
                .setLoadMoreEnabled(true)
                .setAdapter(adapter)
                .setEmptyView(emptyview)
                .createDataDelegate()
        delegate.setDataSource(dataSource)
    }

    fun setKeyword(keyword:String?){
        params.keyword=keyword
        // searchType is set to "POST" on every call, so any keyword stored here is always searched
        // with that type.
        params.searchType="POST"
    }

    /**
     * Throws UninitializedPropertyAccessException if called before initData has assigned delegate.
     */
    fun refresh(){
        delegate.reload()
    }
    override fun initImmersionBar() {
        // Registers the titleBar view with ImmersionBar before init() applies the bar settings.
        ImmersionBar.with(this).apply {
            titleBar(R.id.titleBar)
        }.init()

    }
    override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView)

        fragmentComponent.injectBaseActivity(this)
    }

    override fun getLayoutId() = R.layout.fragment_b_question_list

    override fun usesEventBus() = false

    inner class QuestionDataSource(apiService: HaocheApi)
        : PageDataSource<ResultBase<PageInfoBase<SendDetail>>, PostListParams>(apiService) {
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<SendDetail>>>):
                Observable<ResultBase<PageInfoBase<SendDetail>>> {

            return apiService.searchPostByKeyWord(params).compose(RxSchedulers.applySchedulers())
        }
    }




    class QuestionAdapter(context: Context, datas: ArrayList<SendDetail>) : BaseRecyclerAdapter<SendDetail>(context,R.layout.section_push_advisory_item, datas) {

        override fun convert(holder: ViewHolder, element: SendDetail?, position: Int) {
            if(element!=null){
                holder.getView<TextView>(R.id.tvUserName).text = element.username
                holder.getView<TextView>(R.id.tvCarType).text = element.carTypeName
                holder.getView<TextView>(R.id.tvQuestionTitle).text = element.title
                holder.getView<TextView>(R.id.tvdRewardIntegral).run {
                    // The reward view shows only when booleanReward is non-null, non-empty and
                    // equals "是"; for null, let yields null, null == false is false, and the view
                    // is GONE.
                    visibility = if (element.booleanReward?.let { TextUtils.isEmpty(it) } == false && element.booleanReward =="是"){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                }
                // Unparseable text becomes zero, and trailing zeros are dropped without scientific
                // notation: "12.50" shows 12.5, "100" shows 100 rather than 1E+2, and "abc" shows
                // 0.
                holder.getView<TextView>(R.id.tvdRewardIntegral).text = element.rewardIntegral.toBigDecimalOrNull().let {
                    it ?: BigDecimal.ZERO
                }.stripTrailingZeros().toPlainString()
                holder.getView<TextView>(R.id.tvIssueContent).text = element.problemDescription
                // Only an exact "否" takes the unresolved branch; null, empty or any other value is
                // shown as resolved.
                if (element.booleanResolve?.let { TextUtils.isEmpty(it) } == false && element.booleanResolve =="否"){
                    holder.getView<TextView>(R.id.tvStatus).text = "未解决"
                    holder.getView<TextView>(R.id.tvStatusContent).text = "该问题等待解决"
                    // The selected flag is cleared here and set in the resolved branch, so a
                    // recycled view never keeps the other state.
                    holder.getView<TextView>(R.id.tvStatusContent).isSelected = false
                }else{
                    holder.getView<TextView>(R.id.tvStatus).text = "已解决"
                    val stVal = SpannableStringBuilder()
                    stVal.append("该问题已由").let {
                        // start and end bracket only the appended resolveUsername, so the coloured
                        // span leaves out the fixed text on both sides.
                        val start = it.length
                        it.append(element.resolveUsername)
                        val end = it.length
                        // highlight the name of the user who resolved the question
                       it.setSpan(
                           ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.yellow)),
                           start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                       )

                        // Appended after end, so with SPAN_INCLUSIVE_EXCLUSIVE this suffix stays
                        // uncoloured.
                        it.append("解决")
                    }
                    holder.getView<TextView>(R.id.tvStatusContent).text = stVal
                    holder.getView<TextView>(R.id.tvStatusContent).isSelected = true
                }

                holder.getView<ImageView>(R.id.civ_avatar).loadCircleImage(element.avatar)

                // Each bind replaces the previous listener, so a recycled row opens the detail for
                // its current element.id.
                holder.convertView.setOnClickListener {
                    PostQuestionDetailActivity.start(
                        mContext,
                        element.id,2
                    )
                }
            }
        }
    }



}
