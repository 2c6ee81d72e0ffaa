/*
 * Shows the store wallet as a balance header with top-up and withdraw buttons above a refreshable
 * list of bill entries. WallPageLoader fetches bills through getBillPage. A PagingPresenter
 * created by RefreshViewHolder feeds those pages to WallAdapter, which is wrapped in
 * HeaderAdapter, and load-more is turned off. The balance first comes from the cached
 * app.userInfo. When an EventBus event with key REFRESH_USER_ACCOUNT_INFO arrives, loadUserInfo
 * refetches the store info and updates the cached user and the header, and the list is refreshed.
 * initView has to run before updateUI, because dataDelegate is lateinit.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.HeaderAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.MyInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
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
import java.util.ArrayList

class MWallActivity : BaseActivity() {

    companion object {
        /**
         * @param context
         * 跳转方法
         */
        fun start(context: Context) {
            val starter = Intent(context, MWallActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun injectDependencies() {
        activityComponent.injectBaseActivity(this)
    }

    override fun getLayoutId() = R.layout.activity_my_wall

    /**
     * Returns true so that BaseActivity's EventBus handling applies here, which updateUI depends
     * on.
     */
    override fun usesEventBus() = true


    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Created empty in initView and passed to WallAdapter as its backing list.
     */
    private lateinit var wallList: List<Wall>
    private lateinit var wallAdapter: WallAdapter
    lateinit var headerAdapter: HeaderAdapter<Wall>

    /**
     * Created on first use in initView, using the service from ServiceFactory.
     */
    private val wallLoader: WallPageLoader by lazy {
        WallPageLoader(ServiceFactory.getService())
    }

    private lateinit var refreshViewHolder: RefreshViewHolder
    private lateinit var dataDelegate: PagingPresenter
    /**
     * Kept so loadUserInfo can update the header balance after initView. It stays null until
     * initView runs.
     */
    private var totalFundsView: TextView? = null

    inner class WallPageLoader(apiService: HaocheApi) : PageDataSource< ResultBase<PageInfoBase<Wall>>, PageParamsBase>(apiService) {
        /**
         * Ignores dir and callback, so every request is built only from params. initView sets
         * params to a default PageParamsBase.
         */
        override fun requestPage(dir: Int, callback: DataSource.DataCallback<ResultBase<PageInfoBase<Wall>>>): Observable< ResultBase<PageInfoBase<Wall>>> {
            return apiService.getBillPage(params)
                .compose(RxSchedulers.applySchedulers())
        }
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)

        wallList = ArrayList()

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.run {
            layoutManager = this@MWallActivity.layoutManager
        }
        wallAdapter = WallAdapter(activityContext, R.layout.item_m_wall, wallList)

        //添加头部
        val headTop = LayoutInflater.from(activityContext).inflate(R.layout.my_wall_m_top, topbar, false)
        val TotalFunds = headTop.findViewById<TextView>(R.id.TotalFunds)
        totalFundsView = TotalFunds
        // toPlainString avoids exponent notation, so a wallet of 1E+3 shows as 1000. With no
        // cached user, the text is set to null and shows blank.
        TotalFunds.text = app.userInfo?.wallet?.toPlainString()
        headTop.findViewById<TextView>(R.id.tvTopUp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MMoneyInActivity.start(activityContext)
            }
        })
        headTop.findViewById<TextView>(R.id.tvWithdraw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MMoneyOutActivity.launch(activityContext)
            }
        })

        // HeaderAdapter wraps WallAdapter so the balance header appears as the first row of the
        // list.
        headerAdapter = HeaderAdapter(wallAdapter, activityContext)
        headerAdapter.addHeaderView(headTop)
        list.adapter = headerAdapter

        topbar.setOnTopBarViewClickListener(this)

        wallLoader.setParams(PageParamsBase())

        // Pull-to-refresh and the empty view are enabled, and load-more is disabled.
        refreshViewHolder = RefreshViewHolder(this).apply {
                    setRefreshEnabled(true)
                    setEmptyViewEnabled(true)
                    setAdapter(headerAdapter)
                    setEmptyView(emptyview)
                    setLoadMoreEnabled(false)
        }

        dataDelegate = refreshViewHolder.createDataDelegate()
        dataDelegate.setDataSource(wallLoader)
        // The first load goes through wallLoader here.
        dataDelegate.refresh()//手动下拉刷新的方法
    }

    private fun loadUserInfo() {
        ServiceFactory.getService().getMyStoreInfo()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<MyInfo>>() {
                override fun onSuccess(result: ResultBase<MyInfo>) {
                    val myInfo = result.obj
                    // Creates a UserInfo when none is cached, attaches the fresh store info and
                    // writes it back before postUserInfoUpdate notifies other subscribers.
                    val userInfo = app.userInfo ?: UserInfo()
                    userInfo.myInfo = myInfo
                    app.userInfo = userInfo
                    totalFundsView?.text = myInfo.wallet.toString()
                    EventPoster.getInstance().postUserInfoUpdate()
                }

            }, MWallErrorHandler())
    }


    /**
     * Runs on the main thread because loadUserInfo updates views. Only the
     * "REFRESH_USER_ACCOUNT_INFO" key reloads the balance and the bills.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        // Events with any other key are ignored.
        if (event.key.equals("REFRESH_USER_ACCOUNT_INFO")) {
            loadUserInfo()
            dataDelegate.refresh()
        }

    }
}
