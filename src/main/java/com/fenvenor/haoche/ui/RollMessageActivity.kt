/*
 * Shows a paged list of messages fetched from the API, with pull-down refresh and load-more.
 * initViews wires a MessageLoader bound to pageParams into a DataDelegate that RefreshViewHolder
 * builds with the adapter and empty view, then triggers the first load with refresh().
 * MessageLoader supplies each page request and MessageAdapter renders the content of each message.
 * The delegate is destroyed together with the activity.
 */
package com.fenvenor.haoche.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.refresh.delegate.DataDelegate
import com.fenvenor.haoche.base.refresh.delegate.PageRequestHelper
import com.fenvenor.haoche.base.refresh.helper.BaseListAdapter
import com.fenvenor.haoche.base.refresh.helper.PageLoader
import com.fenvenor.haoche.base.refresh.helper.RefreshViewHolder
import com.fenvenor.haoche.entity.Message
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.net.ApiManger
import com.fenvenor.haoche.net.ApiService
import com.fenvenor.haoche.util.RxUtil
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_rollmessage.*
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

class RollMessageActivity : BaseActivity() {



    /**
     * Lazy, so the API service is first fetched when initViews hands the loader its page params.
     */
    private val messageLoader: MessageLoader by lazy {
        MessageLoader(ApiManger.getApiService())
    }

    val adapter: MessageAdapter by lazy {
        MessageAdapter(mContext!!)
    }

    /**
     * Shared with messageLoader through setPageParams; each request reads its page size and page
     * number from the loader's params.
     */
    private val pageParams = PageParamsBase() // 分页参数

    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * Assigned in initViews and used again in onDestroy, so initViews must have run before the
     * activity is destroyed.
     */
    private lateinit var delegate: DataDelegate


    override fun getLayoutId(): Int = R.layout.activity_rollmessage

    private fun initViews(){
        topbar.setListener(this)
        refreshViewHolder = RefreshViewHolder(this)


        list.setLayoutManager(LinearLayoutManager(mContext))
        list.setAdapter(adapter)

        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first row gets 13 dp on top and every other row gets 5 dp, with 5 dp below
                // every row. Adjacent rows therefore sit 10 dp apart while the list starts 13 dp
                // from the top, and all rows have 10 dp side margins.
                if(parent.getChildLayoutPosition(view) == 0){
                    outRect.set(
                        AutoSizeUtils.dp2px(mContext,10f), AutoSizeUtils.dp2px(mContext,13f),
                        AutoSizeUtils.dp2px(mContext,10f), AutoSizeUtils.dp2px(mContext,5f))
                }else{
                    outRect.set(AutoSizeUtils.dp2px(mContext,10f), AutoSizeUtils.dp2px(mContext,5f),
                        AutoSizeUtils.dp2px(mContext,10f), AutoSizeUtils.dp2px(mContext,5f));
                }
            }
        })

        // The params must be set on the loader before the delegate uses it for the first refresh
        // below.
        messageLoader.setPageParams(pageParams)
        delegate = refreshViewHolder!!.setLoadMoreEnabled(true)
            .setPullDownEnabled(true)
            .setAdapter(adapter)
            .setEmptyViewListener(emptyview)
            .createDataDelegate()
        delegate.setPageLoader(messageLoader)
        // Starts the first page load; later pages come from the pull-down and load-more enabled
        // above.
        delegate.refresh()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.destroy()
    }

    inner class MessageLoader(apiService: ApiService) : PageLoader<ResultBase<PageInfoBase<Message>>, PageParamsBase>(apiService){
        override fun requestPage(
            page: Int,
            handler: PageRequestHelper.ResultCallback<ResultBase<PageInfoBase<Message>>>
        ): Observable<ResultBase<PageInfoBase<Message>>> {
            // The request sends params.pageSize and params.pageNumber; the page argument and the
            // handler are not used here, and the call is composed with RxUtil.normalSchedulers().
            return apiService.getMessageList(params.pageSize,
                params.pageNumber).compose(RxUtil.normalSchedulers())
        }
    }


    class MessageAdapter(context: Context) : BaseListAdapter<Message>(context,R.layout.item_message, ArrayList<Message>()){

        override fun convert(holder: ViewHolder?, message: Message?, position: Int) {
            // Null holders or messages are skipped, and only the content text is bound.
            if (holder != null && message != null) {
                holder.getView<TextView>(R.id.tv_message_content).text = message.content
            }
        }
    }

    companion object {
        /**
         * Starts the screen with a plain intent, since this screen reads no extras.
         */
        fun start(context : Context){
            context.startActivity(Intent(context, RollMessageActivity::class.java))
        }

    }
}
