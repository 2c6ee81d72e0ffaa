/*
 * Shows a paged, pull-to-refresh list of the user's messages, filtered by the integer type passed
 * to newInstance. initView must run before initData, because initData dereferences
 * refreshViewHolder with !!. initData attaches one lazily created adapter to both the RecyclerView
 * and the RefreshViewHolder, and stores the type in the params of the lazily created
 * MessageLoader. It then creates the PagingPresenter delegate, points it at that loader and
 * reloads. The delegate fetches pages through MessageLoader.requestPage. An EventBus event keyed
 * "REFRESH_SYSTEM_MESSAGE" reloads the list again, which works only once initData has assigned
 * delegate.
 */
package com.fenvenor.haoche.ui.message.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.MyMessagePageParams
import com.fenvenor.haoche.entity.uimodel.MessageInfoImpl
import com.fenvenor.haoche.ui.message.MessageDetailActivity
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_message_c_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class MyMessageFragment : BaseFragment() {

    companion object {
        /**
         * The type travels in the arguments Bundle under "type", so onCreate can read it back
         * after the fragment is recreated.
         */
        fun newInstance(type: Int) = MyMessageFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }

    /**
     * requestPage returns the API observable built from whatever params setParams last stored, so
     * initData has to set params before the delegate's first reload.
     */
    inner class MessageLoader(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<MessageInfoImpl>>, MyMessagePageParams>(apiService) {
        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<MessageInfoImpl>>>
        ): Observable<ResultBase<PageInfoBase<MessageInfoImpl>>> {
            return apiService.getMyMessagePage(params)
        }
    }

    override fun initImmersionBar() {
      // titleBar lets ImmersionBar make room for the status bar on the statusView; nothing takes
      // effect until init() is called.
      ImmersionBar.with(this).run {
            titleBar(R.id.statusView)
            init()
      }
    }

    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, the chain yields null and type falls back to 0.
        type = arguments?.getInt("type")?:0
    }
    override fun initView() {
        refreshViewHolder=RefreshViewHolder(rootView)
    }

    private var refreshViewHolder: RefreshViewHolder? = null

    override fun initData() {
        // getAdapter returns the single lazy instance, so the RecyclerView and the
        // RefreshViewHolder below share one adapter.
        list.layoutManager=LinearLayoutManager(mContext)
        list.adapter=getAdapter()

        val myMessagePageParams = MyMessagePageParams()
        myMessagePageParams.type=type;

        // The first call to getService builds the MessageLoader, and later calls return that same
        // object.
        getService().run {
            setParams(myMessagePageParams)
        }
        refreshViewHolder!!.run {
            setLoadMoreEnabled(true)
            setRefreshEnabled(true)
            setAdapter(getAdapter())
            setEmptyView(emptyview)
            // delegate is assigned only here, and its data source is set before reload() starts
            // the first load.
            delegate = createDataDelegate()
            delegate.setDataSource(getService())
            delegate.reload()
        }
    }

    /**
     * The handler runs on the main thread and reacts only to the refresh key; any other key is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        when (event.key) {
            "REFRESH_SYSTEM_MESSAGE" -> {
                delegate.reload()
            }
            else -> {

            }
        }
    }

    private  val serviceLazy = lazy {
        MessageLoader(ServiceFactory.getService())
    }
    private fun getService() = serviceLazy.value

    private  val adapterLazy = lazy {
        // The adapter is built on first access, which happens in initData; mContext!! throws there
        // if the context is null.
        MessageAdapter(mContext!!)
    }

    fun getAdapter() = adapterLazy.value

    /**
     * lateinit, so touching delegate before initData runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var delegate: PagingPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_c_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun useLazyLoad(): Boolean {
       return true
    }




    /**
     * A status of 0 shows the unread dot and the unread background. Any other status, or a null
     * item, hides the dot and uses white.
     */
    class MessageAdapter(context: Context) :
        BaseRecyclerAdapter<MessageInfoImpl>(context, R.layout.item_message_layout, ArrayList()) {

        override fun convert(holder: ViewHolder?, b: MessageInfoImpl?, position: Int) {
            if (holder != null) {
                holder.setText(R.id.createTime, b?.createTime)
                holder.setText(R.id.content, b?.content)
                holder.setText(R.id.title, b?.title)
                val dotImage = holder.getView<ImageView>(R.id.dotImage);
                dotImage.visibility=if(b?.status== 0) View.VISIBLE else View.INVISIBLE

                holder.convertView.setBackgroundColor(ContextCompat.getColor(mContext, if(b?.status== 0) R.color.unread else R.color.white));

                // Opens the detail screen with the bound item, which may be null because b is
                // nullable.
                holder.convertView.setOnClickListener {
                    MessageDetailActivity.start(mContext,b)
                }
            }
        }

        override fun setData(list: MutableList<MessageInfoImpl>?) {
            super.setData(list)
        }
    }
}
