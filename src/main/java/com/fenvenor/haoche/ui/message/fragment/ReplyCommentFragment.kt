/*
 * Shows a paged, pull-to-refresh list of replies and comments on the user's posts. initView wraps
 * the root view in a RefreshViewHolder. initData then sets up the RecyclerView, gives the holder
 * the adapter and empty view, and creates a PagingPresenter whose data source is
 * ReplyCommentLoader, which fetches pages from the API. ReplyCommentAdapter binds each
 * ReplyComment to a row. The presenter reloads once during setup and again whenever a
 * "REFRESH_SYSTEM_MESSAGE" event arrives on the main thread.
 */
package com.fenvenor.haoche.ui.message.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ReplyComment
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_reply_comment_list.*
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class ReplyCommentFragment : BaseFragment() {

    /**
     * Assigned in initView. initData dereferences it, so initView has to run first or the lateinit
     * access throws.
     */
    private lateinit var refreshViewHolder: RefreshViewHolder
    /**
     * Created in initData. updateUI reloads through it, so it must be set before any matching
     * event is delivered.
     */
    private lateinit var delegate: PagingPresenter


    private val loader: ReplyCommentLoader by lazy { ReplyCommentLoader(ServiceFactory.getService()) }
    /**
     * First touched in initData; mContext must be non-null by then or the !! throws.
     */
    private val adapter: ReplyCommentAdapter by lazy { ReplyCommentAdapter(mContext!!) }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reply_comment_list
    }

    override fun initData() {
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        // Gives every row 10dp on each side, so two neighbouring rows sit 20dp apart (10 bottom
        // plus 10 top) and the list edges get 10dp.
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Overwrites whatever offsets the super call set.
                outRect.set(
                    AutoSizeUtils.dp2px(mContext, 10f),
                    AutoSizeUtils.dp2px(mContext, 10f),
                    AutoSizeUtils.dp2px(mContext, 10f),
                    AutoSizeUtils.dp2px(mContext, 10f)
                )
            }
        })
        // Default paging params. The loader reads pageNumber and pageSize from these on every
        // request.
        loader.setParams(PageParamsBase())
        refreshViewHolder.setLoadMoreEnabled(true)
        refreshViewHolder.setRefreshEnabled(true)
        refreshViewHolder.setAdapter(adapter)
        refreshViewHolder.setEmptyView(emptyview)
        // The presenter comes from the holder, so it drives the adapter and empty view configured
        // above. setDataSource must come before reload.
        delegate = refreshViewHolder.createDataDelegate()
        delegate.setDataSource(loader)
        delegate.reload()
    }

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(R.id.rl_top_bar)
        immersionBar.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getInt("type")
        }
    }

    /**
     * An Event<String> with any other key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        if ("REFRESH_SYSTEM_MESSAGE" == event.key) {
            delegate.reload()
        }
    }

    override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView)
    }

    fun shouldShowTopBar(): Boolean {
        return false
    }

    inner class ReplyCommentLoader(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<ReplyComment>>, PageParamsBase>(apiService) {
        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<ReplyComment>>>
        ): Observable<ResultBase<PageInfoBase<ReplyComment>>> {
            // The page and handler arguments go unused. The page fetched is whatever
            // params.pageNumber holds when the call is made.
            return apiService.getMyCommentReplies(params.pageNumber, params.pageSize)
        }
    }

    inner class ReplyCommentAdapter(context: Context) :
        BaseRecyclerAdapter<ReplyComment>(context, R.layout.item_reply_comment_layout, ArrayList()) {
        override fun convert(holder: ViewHolder?, item: ReplyComment?, position: Int) {
            // A null holder binds nothing. A null item still binds, with the null-safe reads
            // passing nulls to the image and text setters.
            if (holder != null) {
                val postCommentVo: ReplyComment.PostCommentVoBean? = item?.postCommentVo
                holder.getView<ImageView>(R.id.civ_avatar).loadCircleImage(item?.replayAvatar)
                holder.getView<ImageView>(R.id.img_userpic)
                    .loadCircleImage(postCommentVo?.avatar)
                holder.setText(R.id.tv_time, item?.createTime)
                // The value "0" means someone replied to the user's comment under a post. Any
                // other value, null included, is shown as a comment on the user's post.
                if (item?.typesOf == "0") {
                    holder.setText(R.id.tv_user_name, item?.replyUsername + "回复了帖子下你的评论")
                } else {
                    holder.setText(R.id.tv_user_name, item?.replyUsername + "评论了你的帖子")
                }
                holder.setText(R.id.tv_comment, item?.content)
                holder.setText(R.id.tv_like, item?.likeNum.toString())
                holder.setText(R.id.tv_post_name, postCommentVo?.username)
                holder.setText(R.id.tv_post_title, postCommentVo?.title)
                holder.setText(R.id.tv_post_problem, postCommentVo?.problemDescription)
                holder.convertView.clickWithTrigger {

                }
            }
        }
    }

    companion object {
        /**
         * Stores i under the "type" key, which onCreate reads back from arguments.
         */
        fun newInstance(i: Int): ReplyCommentFragment {
            val fragment = ReplyCommentFragment()
            val bundle = Bundle()
            bundle.putInt("type", i)
            fragment.arguments = bundle
            return fragment
        }
    }
}
