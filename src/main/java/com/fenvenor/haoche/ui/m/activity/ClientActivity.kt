/*
 * Lists a store's clients page by page under two tabs, all clients and appointment clients, and
 * shows each tab's total in a badge. initViews wires the RecyclerView and its spacing. It then has
 * the RefreshViewHolder create a PagingPresenter and gives it a ClientPageLoader, which calls the
 * client API with the shared currentType and the paging params. ClientAdapter reads the same
 * currentType when binding rows to decide whether appointment fields show. A tab switch must
 * update currentType before calling reload, so the request and the row layout agree.
 * loadClientCounts fetches the badge numbers once, in a separate request.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.StoreClient
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder

import me.jessyan.autosize.utils.AutoSizeUtils

import rx.Observable

class ClientActivity : BaseActivity() {


    /**
     * Handed to the data source in initViews and not replaced afterward.
     */
    private val pageParams: PageParamsBase = PageParamsBase()


    /**
     * Created in initViews and then read with !!, so it is only valid after onCreate has run.
     */
    private var refreshHelper: RefreshViewHolder? = null

    /**
     * Assigned inside initViews from the refresh helper. The tab click handlers use it, and they
     * are only registered after it is set.
     */
    private lateinit var delegate: PagingPresenter

    /**
     * Because it is lazy, every reload and every tab switch reuses this one loader instance for
     * the activity's lifetime.
     */
    private val apiServiceLazy: ClientPageLoader by lazy {
        ClientPageLoader(ServiceFactory.getService())
    }

    /**
     * The activityContext!! throws if it is null on first access, and the first access happens in
     * initViews through getAdapter.
     */
    private val adapterLazy: ClientActivity.ClientAdapter by lazy {
        ClientAdapter(activityContext!!)
    }

    /**
     * The page and handler arguments are not used. The request takes its page number and size from
     * params and its type from the companion's currentType.
     */
    inner class ClientPageLoader(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<StoreClient>>, PageParamsBase>(apiService) {

        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<StoreClient>>>
        ): Observable<ResultBase<PageInfoBase<StoreClient>>> {
            // The first argument is passed as null, and applySchedulers is composed onto the
            // request before the observable is returned to the paging layer.
            return apiService.getStoreClients(
                null,
                getCurrentType(),
                params.pageNumber,
                params.pageSize
            )
                .compose(RxSchedulers.applySchedulers())

        }
    }


    companion object {
        /**
         * This lives in the companion object, so one value is shared by every instance; each new
         * screen starts it at 0 in initViews. Both ClientPageLoader (as the request type) and
         * ClientAdapter (to pick row content) read it. 0 means all clients and 1 means appointment
         * clients.
         */
        private var currentType = 0

        fun getCurrentType(): Int {
            return currentType
        }

        fun setCurrentType(type:Int) {
            currentType = type
        }

        /**
         * No extras are sent, because the screen resets the type itself in initViews.
         */
        fun start(context: Context) {
            val intent = Intent(context, ClientActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        val topBar: TopBar = findViewById<TopBar>(R.id.topbar) as TopBar
        // The activity itself receives top bar clicks.
        topBar.setOnTopBarViewClickListener(this)

        this.refreshHelper = RefreshViewHolder(this)
        findViewById<RecyclerView>(R.id.list).setLayoutManager(LinearLayoutManager(activityContext))
        findViewById<RecyclerView>(R.id.list).setAdapter(getAdapter())
        // The first row gets no top offset, and every other row gets 9dp on top. All rows get
        // 4.5dp at the bottom. So the gap between two neighbouring rows is 4.5 + 9 = 13.5dp, with
        // each part converted by dp2px.
        findViewById<RecyclerView>(R.id.list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(
                        AutoSizeUtils.dp2px(activityContext, 0f),
                        AutoSizeUtils.dp2px(activityContext, 0f),
                        AutoSizeUtils.dp2px(activityContext, 0f),
                        AutoSizeUtils.dp2px(activityContext, 4.5f)
                    )
                } else {
                    outRect.set(
                        AutoSizeUtils.dp2px(activityContext, 0f),
                        AutoSizeUtils.dp2px(activityContext, 9f),
                        AutoSizeUtils.dp2px(activityContext, 0f),
                        AutoSizeUtils.dp2px(activityContext, 4.5f)
                    )
                }
            }
        })

        // Params and type are set before the first reload. The type reset is needed because the
        // companion value may still hold 1 from an earlier screen.
        getDataSource().setParams(pageParams)
        setCurrentType(0)
        // The run block configures the helper and assigns delegate. The also block then runs
        // afterward, so delegate is initialized before reload starts the first page load.
        refreshHelper!!.run {
            setRefreshEnabled(true)
            setLoadMoreEnabled(true)
            setAdapter(getAdapter())
            setEmptyView(findViewById<RYEmptyView>(R.id.emptyview))
            delegate = createDataDelegate()
        }.also {
            delegate.run {
                setDataSource(getDataSource())
                reload()
            }
        }
        var tv_m_client_all = getView(R.id.tv_m_client_all) as TextView
        var tv_m_client_yuyue = getView(R.id.tv_m_client_yuyue) as TextView
        val tv_m_client_all_view = getView(R.id.tv_m_client_all_view) as TextView
        val tv_m_client_yuyue_view = getView(R.id.tv_m_client_yuyue_view) as TextView


        // Restyles both tabs so the tapped one is highlighted, switches to type 0 and reloads.
        // setCurrentType must come before reload, or the request and the row binding would still
        // use the old type.
        tv_m_client_all.clickWithTrigger {

            tv_m_client_all.setTextColor(Color.parseColor("#5E86F4"))
            tv_m_client_all.setBackgroundResource(R.drawable.client)
            tv_m_client_yuyue.setTextColor(Color.parseColor("#333333"))
            tv_m_client_yuyue.setBackgroundResource(R.drawable.client1)

            //客户状态type   0 全部客户  1 预约客户
            setCurrentType(0)
            delegate.run {
                setDataSource(getDataSource())
                reload()
            }
        }

        // Mirrors the all-clients tab, with the styles swapped and type 1.
        tv_m_client_yuyue.clickWithTrigger {
            tv_m_client_all.setTextColor(Color.parseColor("#333333"))
            tv_m_client_all.setBackgroundResource(R.drawable.client1)
            tv_m_client_yuyue.setTextColor(Color.parseColor("#5E86F4"))
            tv_m_client_yuyue.setBackgroundResource(R.drawable.client)
            setCurrentType(1)
            delegate.run {
                setDataSource(getDataSource())
                reload()
            }
        }

        // Called only here, so the badges are not refreshed when the tabs switch or the list
        // reloads.
        loadClientCounts()
    }

    /**
     * Fetches both counts in one response and shows or hides the two badges. Failures reported by
     * the API go to onFail2 and errors go to the ErrorConsumer, and both show a toast.
     */
    fun loadClientCounts() {
        ServiceFactory.getService().getStoreClientCount(null)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object :
                ResultAction<ResultBase<StoreClient>>() {
                override fun onSuccess(result: ResultBase<StoreClient>) {
                    // If the result has no obj, both badges stay as they are.
                    if (result.obj != null) {
                        val obj = result.obj
                        // The counts are compared as strings, so null, empty or "0" hides the
                        // badge. A value such as "12" makes the badge visible and shows 12.
                        if (obj.allClientCount == null || obj.allClientCount.equals("") || obj.allClientCount.equals(
                                "0"
                            )
                        ) {
                            findViewById<TextView>(R.id.tv_m_orderclientall_size).visibility =
                                View.GONE
                        } else {
                            findViewById<TextView>(R.id.tv_m_orderclientall_size).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_m_orderclientall_size).text =
                                obj.allClientCount
                        }

                        if (obj.reClientCount == null || obj.reClientCount.equals("") || obj.reClientCount.equals(
                                "0"
                            )
                        ) {
                            findViewById<TextView>(R.id.tv_m_orderclientyuyue_size).visibility =
                                View.GONE
                        } else {
                            findViewById<TextView>(R.id.tv_m_orderclientyuyue_size).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_m_orderclientyuyue_size).text =
                                obj.reClientCount
                        }
                    }
                }

                override fun onFail2(code: Int, msg: String?) {
                    // The base handling runs first, and then the message is shown as a toast.
                    super.onFail2(code, msg)
                    showToast(msg)
                }
            },
                object :
                    ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }

                })
    }

    /**
     * Each call returns the same lazy loader.
     */
    private fun getDataSource(): ClientPageLoader = apiServiceLazy

    override fun getLayoutId(): Int {
        return R.layout.activity_client
    }


    fun getAdapter(): ClientAdapter {
        return adapterLazy
    }


    /**
     * This is a nested class, not an inner one, so it has no outer instance and reaches the type
     * only through the companion's getCurrentType.
     */
    class ClientAdapter(context: Context) :
        BaseRecyclerAdapter<StoreClient>(
            context,
            R.layout.item_m_custom_yuyue,
            ArrayList()
        ) {
        override fun convert(holder: ViewHolder?, client: StoreClient?, position: Int) {
            holder ?: return
            client ?: return

            val tv_m_client_call =
                holder.getView(R.id.tv_m_client_call) as TextView
            // The type is read at bind time, so the rows follow whichever tab is current when they
            // are bound. In type 0 the appointment time, project and call button are hidden.
            // Otherwise they are shown and filled in.
            var currentType = getCurrentType()
            if (currentType == 0) {
                //客户状态type   0 全部客户  1 预约客户
                holder.setVisible(R.id.tv_m_client_yuyuetime, false)
                holder.setVisible(R.id.tv_m_client_pro, false)
                holder.setVisible(R.id.tv_m_client_call, false)
            } else {
                holder.setVisible(R.id.tv_m_client_yuyuetime, true)
                holder.setVisible(R.id.tv_m_client_pro, true)
                holder.setVisible(R.id.tv_m_client_call, true)

                holder.getView<TextView>(R.id.tv_m_client_yuyuetime).text = "预约时间：" + client.appointmentTime
                holder.getView<TextView>(R.id.tv_m_client_pro).text = "预约项目：" + client.appointmentProject
            }

            // These fields are set on every bind whatever the type is, so recycled rows always get
            // this client's values.
            holder.getView<ImageView>(R.id.img_m_client_userpic).loadCircleImage(client.userPic)
            holder.getView<TextView>(R.id.tv_m_client_username).text = client.userName
            holder.getView<TextView>(R.id.tv_m_client_phone).text = "电话:" + client.phone
            holder.getView<TextView>(R.id.tv_m_client_address).text = "地址:" + client.address
            holder.getView<TextView>(R.id.tv_m_client_order_size).text = client.buyCount

            // The listener is set again on every bind and captures this row's client. Tapping dials
            // the phone of the client currently shown in the recycled view.
            tv_m_client_call.clickWithTrigger {
                mContext.dial(client.phone)
            }
        }

    }


}
