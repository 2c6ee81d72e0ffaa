/*
 * Shows a store's customer evaluations as a wrapping row of filter tabs above a paged list.
 * initViews wires both adapters and the load-more helper, then fetches the first page and the
 * per-filter counts. Every request reads one shared EvaluationParams object. A tab click resets
 * pageNumber to 1 and sets commentLevel and isNew, and onAction increments pageNumber.
 * loadEvaluations replaces the list for page 1 and appends for later pages, while loadCounts fills
 * in each tab's amount and reports failures with a toast.
 */
package com.fenvenor.haoche.ui.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.ui.adapter.LoadMoreHelper
import com.fenvenor.haoche.base.ui.state.ViewBinder
import com.fenvenor.haoche.entity.EvaluationCountInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.EvaluationParams
import com.fenvenor.haoche.entity.uimodel.Evaluation
import com.fenvenor.haoche.entity.uimodel.EvaluationInfo
import com.fenvenor.haoche.entity.uimodel.EvaluationType
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.SpanUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.fragment_evaluate.*
import kotlinx.android.synthetic.main.item_evalua_tag.view.*

/**
 * 评价
 */
class EvaluationFragment : BaseFragment(), ViewBinder.Listener {
    private fun initViews() {

        // Wrapping flexbox lets the filter tabs flow onto extra rows when they don't fit, with
        // space spread around each one.
        val flex = FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP)
        flex.justifyContent = JustifyContent.SPACE_AROUND
        evaluationType.layoutManager = flex
        evaluationTypeAdapter = EvaluationTypeAdapter()
        evaluationType.adapter = evaluationTypeAdapter
        list.layoutManager = LinearLayoutManager(mContext)

        // Both adapters must be assigned before the first request, because the load callbacks use
        // these lateinit fields.
        adapter = EvaluationAdapter()
        list.adapter = adapter
        loadMoreHelper.attach(list, this)

        // Starts at page 1 for this store; commentLevel and isNew are left as EvaluationParams
        // already holds them.
        params.storeId = storeId
        params.pageNumber = 1
        loadEvaluations()

        loadCounts()
    }

    // Fetches one page with the current params. The page number when the response arrives decides
    // the merge: page 1 replaces the list, and later pages append. A null datas list becomes an
    // empty one, so an empty page 1 clears the list. The copy into ArrayList<Evaluation> widens
    // EvaluationInfo items to the adapter's item type.
    fun loadEvaluations() {
        ServiceFactory.getService().getEvaluations(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<PageInfoBase<EvaluationInfo>>() {
                    override fun onSuccess(base: PageInfoBase<EvaluationInfo>?, msg: String?) {
                        if (params.pageNumber == 1)
                            adapter.setData(ArrayList<Evaluation>(base?.datas?:ArrayList()))
                        else
                            adapter.addData(ArrayList<Evaluation>(base?.datas?:ArrayList()))

                    }
                })
    }


    fun loadCounts() {
        ServiceFactory.getService().getEvaluationCount(storeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<EvaluationCountInfo>>() {
                    // Writes counts into the same EvaluationType objects the filter adapter shows,
                    // matching titles literally. For example, a totalCount of 12 makes the first
                    // tab read its title followed by 12.
                    override fun onSuccess(result: ResultBase<EvaluationCountInfo>) {
                        val info = result.obj
                        if (info != null) {
                            val types = evaluationTypeAdapter.types
                            types.forEach {
                                when (it.title) {
                                    "全部" -> it.amount = info.totalCount.toString()
                                    "差评" -> it.amount = info.badNumbers.toString()
                                    "最新" -> it.amount = ""
                                    "满意" -> it.amount = info.goodNumbers.toString()
                                    else ->it.amount = ""
                                }
                            }
                            evaluationTypeAdapter.setData(types)
                        }

                    }

                    // Server-reported failures and stream errors both end in a toast.
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }
                })
    }

    inner class EvaluationTypeAdapter : BaseRecyclerAdapter<EvaluationType>(this@EvaluationFragment.mContext, R.layout.item_evalua_type_view, ArrayList()) {

        /**
         * Index of the highlighted tab; starting at 0 marks the first tab as selected.
         */
        private var selectedPosition = 0

        /**
         * Order matters here: the click handler treats position 1 as the newest filter. The last
         * argument is the commentLevel sent with the request: null for the first two tabs, then 0
         * and 2.
         */
        val types = arrayListOf(
                EvaluationType("全部", "", R.drawable.shape_evaluation_type_ok_selector,null),
                EvaluationType("最新", "", R.drawable.shape_evaluation_type_ok_selector,null),
                EvaluationType("满意", "", R.drawable.shape_evaluation_type_ok_selector,0),
                EvaluationType("差评", "", R.drawable.shape_evaluation_type_ok_selector,2)
        )

        /**
         * Seeds the adapter with the same instances as types, so loadCounts' changes to types
         * reach the displayed items.
         */
        init {
            datas.clear()
            datas.addAll(types)
        }

        override fun convert(holder: ViewHolder?, type: EvaluationType?, position: Int) {
            holder ?: return
            type ?: return
            val tvType = holder.getView<TextView>(R.id.tvevaluation_type)

            tvType.text = SpanUtils.setRelativeSizeAfter(type.title + type.amount, type.title, 0.9f)
            tvType.setBackgroundResource(type.background)
            tvType.isSelected = selectedPosition == position
            // Redraws the old and new selected rows, then reloads from page 1 with this tab's
            // filter. For example, tapping the fourth tab sends commentLevel 2 and isNew 0, and
            // tapping the second sends commentLevel null and isNew 1.
            tvType.clickWithTrigger {
                val p = selectedPosition
                selectedPosition = position
                notifyItemChanged(p)
                notifyItemChanged(selectedPosition)
                params.pageNumber = 1
                params.commentLevel = type.commentLevel
                params.isNew = if (position == 1) 1 else 0
                loadEvaluations()
            }
        }

    }

    inner class EvaluationAdapter : BaseRecyclerAdapter<Evaluation>(this@EvaluationFragment.mContext, R.layout.item_evalua_view, ArrayList()) {
        override fun convert(holder: ViewHolder?, evaluation: Evaluation?, position: Int) {
            holder ?: return
            evaluation ?: return

            holder.setText(R.id.tvUserName, evaluation.userName)
            holder.setText(R.id.tvTime, evaluation.time)
            holder.setText(R.id.tvRatingLevel, evaluation.scoreLevel)

            holder.setRating(R.id.ratingbar, evaluation.score)

            val ivHeadImg = holder.getView<ImageView>(R.id.imageUserPhoto)
            ivHeadImg.loadCircleImage(evaluation.profilePicture)

            // A fresh TagAdapter over getlabel() is set on every bind, because recycled holders
            // show different evaluations.
            val flowlayout = holder.getView<TagFlowLayout>(R.id.flow_layout)
            flowlayout.adapter = object : TagAdapter<String>(evaluation.getlabel()) {
                override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                    val tv = LayoutInflater.from(mContext).inflate(R.layout.item_evalua_tag, null)
                    tv.tvPraiseRate.text = s

                    return tv
                }
            }


        }

    }

    lateinit var evaluationTypeAdapter: EvaluationTypeAdapter

    lateinit var adapter: EvaluationAdapter


    // Request state shared by the filter tabs, onAction and loadEvaluations; changing it changes
    // what the next request asks for.
    val params = EvaluationParams()

    private val loadMoreHelper = LoadMoreHelper()



    private var storeId: String? = null

    // Reads the store id under the key newInstance writes; with no arguments, storeId stays null.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            storeId = it.getString("storeId")
        }
    }

    override fun initView() {
        super.initView()
    }

    override fun initData() {
        initViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_evaluate
    }

    // Next-page request: raising pageNumber above 1 makes loadEvaluations append instead of
    // replace.
    override fun onAction() {
        params.pageNumber = params.pageNumber!! + 1
        loadEvaluations()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(storeId: String) =
                EvaluationFragment().apply {
                    arguments = Bundle().apply {
                        putString("storeId", storeId)
                    }
                }

    }

    override fun useLazyLoad(): Boolean {
        return false
    }


}
