/*
 * Wallet screen: a paged list of bill entries below a header holding the balance and the top-up
 * and withdraw buttons. initView wraps WallAdapter in a HeaderAdapter and hands it to
 * RefreshViewHolder for pull-to-refresh and load-more. It then links the resulting PagingPresenter
 * to WalletPageLoader and starts the first refresh. The balance first comes from the app's cached
 * user info. A REFRESH_USER_ACCOUNT_INFO event makes reloadWallet refetch technician info, store
 * it as the app's user, rewrite the balance and refresh the list. reloadWallet reads headView and
 * delegate, which initView sets, so it relies on initView having run first.
 */
package com.fenvenor.haoche.ui.b.wall

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.HeaderAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.TechnicianInfo
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.entity.Wall
import com.fenvenor.haoche.ui.common.pay.MMoneyInActivity
import com.fenvenor.haoche.ui.common.pay.MMoneyOutActivity
import com.fenvenor.haoche.ui.wall.WallAdapter
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_my_wall.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

/**
 * 我的钱包
 */
class BMyWallActivity : BaseActivity() {

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Same list instance given to WallAdapter in initView.
     */
    private lateinit var wallList: MutableList<Wall>
    private lateinit var wallAdapter: WallAdapter
    /**
     * Wraps wallAdapter so headView sits above the bill rows; it is the adapter both the
     * RecyclerView and RefreshViewHolder receive.
     */
    lateinit var headerAdapter: HeaderAdapter<Wall>
    private lateinit var refreshViewHolder: RefreshViewHolder
    /**
     * Created by refreshViewHolder; calling refresh() on it reloads the bill list through
     * pageLoader.
     */
    private lateinit var delegate: PagingPresenter
    /**
     * Header holding the balance and buttons; reloadWallet looks up TotalFunds inside it again.
     */
    lateinit var headView:View


    /**
     * Built on first use with the shared API service.
     */
    private val pageLoader: WalletPageLoader by lazy {
        WalletPageLoader(ServiceFactory.getService())
    }

    /**
     * 分页加载
     */
    inner class WalletPageLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<Wall>>, PageParamsBase>(apiService) {
        /**
         * Sends the object set through setParams to getBillPage; currentPage and handler are not
         * read in this body.
         */
        override fun requestPage(currentPage: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<Wall>>>): Observable<ResultBase<PageInfoBase<Wall>>> {

            return apiService.getBillPage(params).compose(RxSchedulers.applySchedulers())
        }
    }

    override fun initView() {
        wallList = mutableListOf()
        layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        wallAdapter = WallAdapter(mContext, R.layout.item_b_wall, wallList)
        // Inflated with root_view only for layout params (attach is false); HeaderAdapter adds it
        // to the list as the header.
        headView  = LayoutInflater.from(mContext).inflate(R.layout.my_wall_b_top, root_view, false)
        val  tv_my_wall_money = headView.findViewById<TextView>(R.id.TotalFunds)
        val userinfo = app.getUserInfo()
        // Text stays empty when the cached user info or its wallet is null.
        tv_my_wall_money.text = userinfo?.wallet?.toPlainString()?:""
        headView.findViewById<TextView>(R.id.tvTopUp).setOnClickListener {
            MMoneyInActivity.start(mContext)
        }
        headView.findViewById<TextView>(R.id.tvWithdraw).setOnClickListener {
            MMoneyOutActivity.launch(mContext)
        }
        headerAdapter = HeaderAdapter(wallAdapter, mContext)
        headerAdapter.addHeaderView(headView)
        list.adapter = headerAdapter

        topbar.setOnTopBarViewClickListener(this)
        // Must come before delegate.refresh below, since requestPage sends these params.
        pageLoader.setParams(PageParamsBase())

        refreshViewHolder = RefreshViewHolder(this)
        refreshViewHolder.setRefreshEnabled(true)
        refreshViewHolder.setLoadMoreEnabled(true)
        refreshViewHolder.setAdapter(headerAdapter)
        refreshViewHolder.setEmptyView(emptyview)
        delegate = refreshViewHolder.createDataDelegate()
        delegate.setDataSource(pageLoader)


        // Loads the bill list as soon as the view is built.
        delegate.refresh()
    }

    /**
     * Refetches technician info after an account change and updates both the cached user and the
     * balance shown in the header.
     */
    private fun reloadWallet() {
        val apiService: HaocheApi = ServiceFactory.getService()
        addSubscription(apiService.myTechnicianInfo
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<TechnicianInfo>>() {
                override fun onSuccess(result: ResultBase<TechnicianInfo>) {

                    val TechnicianDetailInfo = result.obj
                    // Replaces the app-wide user, so later reads of app.getUserInfo, including the
                    // next initView, see the new balance.
                    val userInfo = UserInfo(TechnicianDetailInfo)
                    App.getInstance().setUserInfo(userInfo)
                    val  tv_my_wall_money = headView.findViewById<TextView>(R.id.TotalFunds)
                    tv_my_wall_money.setText(TechnicianDetailInfo.wallet.toString())
                    // Reloads the bill list together with the balance.
                    delegate.refresh()
                    // Tells other subscribers that the user info changed.
                    EventPoster.getInstance().postUserInfoUpdate()
                }
            }, WalletErrorHandler()))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_wall
    }

    /**
     * Opted in because updateUI below is an EventBus subscriber.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread; events with any other key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        if ("REFRESH_USER_ACCOUNT_INFO" == event.key){
            //刷新钱包数据
            reloadWallet()
        }
    }

    /**
     * Launch helper that starts the screen with no extras.
     */
    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, BMyWallActivity::class.java))
        }
    }
}
