/*
 * Shows a page-by-page list of the user's own posts, filtered to solved or unsolved by the status
 * passed through newInstance. initView builds the refresh holder from the root view and runs
 * injection. initData then wires the adapter, empty view and a paging presenter to the data source
 * and triggers the first load. The presenter calls requestPage on the inner data source, which
 * turns the status into the API's resolve flag.
 */
package com.fenvenor.haoche.ui.b.question

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.SendDetail
import com.fenvenor.haoche.util.RxSchedulers

import kotlinx.android.synthetic.main.fragment_b_question_list.*

import rx.Observable

class QuestionListFragment : BaseFragment() {
    /**
     * Set from the arguments in initData; 1 means solved and any other value means unsolved.
     */
    private var questionStatus: Int = 0
    override fun initData() {
        questionStatus = getArguments()?.getInt("questionStatus") ?: 0
        msendAdapter = QuestionAdapter(mContext, R.layout.section_push_advisory_item, items)
        list.setLayoutManager(LinearLayoutManager(mContext))
        list.setAdapter(msendAdapter)

        dataSource.setParams(PageParamsBase())
        // The !! calls require initView to have run before initData, because refreshViewHolder is
        // created there.
        refreshViewHolder!!.setLoadMoreEnabled(true)
        refreshViewHolder!!.setRefreshEnabled(true)
        refreshViewHolder!!.setAdapter(msendAdapter)
        refreshViewHolder!!.setEmptyView(emptyview)
        // setDataSource must come before reload so the first request has a source to call.
        delegate = refreshViewHolder!!.createDataDelegate()
        delegate.setDataSource(dataSource)
        delegate.reload()
    }

    public override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.title).init()
    }

    override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView)
        fragmentComponent.injectQuestionFragment(this)
    }

    public override fun getLayoutId(): Int {
        return R.layout.fragment_b_question_list
    }

    private lateinit var delegate: PagingPresenter
    private var refreshViewHolder: RefreshViewHolder? = null
    lateinit var msendAdapter: QuestionAdapter
    private  var items: List<SendDetail?>? = ArrayList<SendDetail?>()
    /**
     * Created on first use, which is the setParams call in initData, and bound to the service from
     * ServiceFactory.
     */
    private val dataSource: QuestionDataSource by lazy { QuestionDataSource(ServiceFactory.getService()) }

    inner class QuestionDataSource(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<SendDetail>>, PageParamsBase>(apiService) {

        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<SendDetail>>>
        ): Observable<ResultBase<PageInfoBase<SendDetail>>> {
            // For example, newInstance(1) sends "YES", while 0 or any other status sends "NO".
            // Page size and page number are read from the params object set in initData.
            val isResolve = if (questionStatus == 1) "YES" else "NO";
            return apiService.getMyPosts(isResolve, params.pageSize, params.pageNumber).compose(RxSchedulers.applySchedulers())
        }
    }


    fun isSwipeRefreshEnabled(): Boolean {
        return false
    }

    companion object {
        /**
         * The status is stored in the fragment arguments and read back in initData. Without
         * arguments the status falls back to 0, which means unsolved.
         */
        fun newInstance(questionStatus: Int): QuestionListFragment {
            val args = Bundle()
            args.putInt("questionStatus", questionStatus)
            val fragment = QuestionListFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

}
