/*
 * Shows the server's sent messages as a paged list with pull-to-refresh and load-more. initViews
 * wires the RecyclerView to MessageAdapter and hands params to the MessagePager. It then lets
 * RefreshViewHolder build a PagingPresenter, which uses the pager as its data source and reloads
 * it. Each page request goes through getMessageSends with the page size and number from params,
 * and MessageAdapter shows only each message's content. The presenter is destroyed in onDestroy.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.Message
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

class RollMessageActivity: BaseActivity() {

    private val pager: MessagePager by lazy { MessagePager(ServiceFactory.getService()) }

    /**
     * mContext!! is evaluated on first access, which happens inside initViews after
     * super.onCreate.
     */
    val adapter: MessageAdapter by lazy { MessageAdapter(mContext!!) }

    private val params = PageParamsBase()
    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * Set only in initViews, so onDestroy depends on onCreate having run initViews.
     */
    private lateinit var delegate: PagingPresenter
    override fun getLayoutId(): Int {
        return R.layout.activity_rollmessage
    }

    private fun initViews() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        //初始化下拉刷新控制器
        refreshViewHolder = RefreshViewHolder(this)
        with(findViewById<RecyclerView>(R.id.list)) {
            layoutManager = LinearLayoutManager(mContext)
            adapter=this@RollMessageActivity.adapter

            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Left and right are 10dp. The first row gets 13dp on top and every other row 5dp,
                // with 5dp below each row, so neighbouring rows end up 10dp apart.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.set(AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 13f), AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 5f))
                    } else {
                        outRect.set(AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 5f), AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 5f))
                    }
                }
            })
        }
        pager.setParams(params)

        with(refreshViewHolder!!) {
            setLoadMoreEnabled(true)//开启加载更多
            setRefreshEnabled(true)//设置可刷新
            setAdapter(this@RollMessageActivity.adapter)
            setEmptyView(findViewById<RYEmptyView>(R.id.emptyview))

            // createDataDelegate comes from RefreshViewHolder; the data source is attached before
            // reload below asks for the first page.
            delegate = createDataDelegate()
            delegate.setDataSource(pager)
        }
        delegate.reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the base teardown; the lateinit field must have been set by
        // then.
        delegate.destroy()
    }

    inner class MessagePager(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<Message>>, PageParamsBase>(apiService) {
        override fun requestPage(currPage: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<Message>>>): Observable<ResultBase<PageInfoBase<Message>>> {
            // Builds the request from params.pageSize and params.pageNumber and applies
            // RxSchedulers before returning the Observable to PageDataSource.
            return apiService.getMessageSends(params.pageSize, params.pageNumber).compose(RxSchedulers.applySchedulers<ResultBase<PageInfoBase<Message>>>())
        }
    }

    class MessageAdapter(context: Context)
        : BaseRecyclerAdapter<Message>(context, R.layout.item_message, ArrayList()) {

        override fun convert(holder: ViewHolder?, message: Message?, i: Int) {
            // Rows with a null holder or message are left unchanged.
            if (holder == null || message == null) return
            holder.getView<TextView>(R.id.tv_message_content).text = message.content

        }
    }

    companion object {

        /**
         * Starts the screen with no extras; no new-task flag is added, so an Activity context is
         * expected.
         */
        fun start(context: Context) {
            val i = Intent(context, RollMessageActivity::class.java)
            context.startActivity(i)
        }
    }
}
