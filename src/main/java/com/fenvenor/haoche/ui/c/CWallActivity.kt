/*
 * Shows the user's wallet: a header with the balance and a withdraw button sits above a paged,
 * pull-to-refresh list of Wall records from the bill page API. initView wraps WallAdapter in a
 * HeaderAdapter that carries that header, then hands WallDataSource to a PagingPresenter made by
 * RefreshViewHolder, which loads the first page. When an event with key REFRESH_USER_ACCOUNT_INFO
 * arrives on the main thread, loadUserInfo fetches the owner info again. It stores that info on
 * the app's UserInfo and rewrites the balance text through the header view kept in totalFundsView.
 */
package com.fenvenor.haoche.ui.c

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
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
import com.fenvenor.haoche.ext.dp2Px
import com.fenvenor.haoche.ui.common.pay.MMoneyOutActivity
import com.fenvenor.haoche.ui.wall.WallAdapter
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_my_wall.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class CWallActivity : BaseActivity() {

    private var layoutManager: LinearLayoutManager? = null
    /**
     * Lazy because WallDataSource is an inner class bound to this activity instance; it is first
     * built in initView, when its params are set.
     */
    private val dataSource by lazy {
        WallDataSource(ServiceFactory.getService())
    }
    private var walls: MutableList<Wall?>? = null
    private var wallAdapter: WallAdapter? = null
    lateinit var headerAdapter: HeaderAdapter<Wall?>
    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * Kept from the inflated header so loadUserInfo can rewrite the balance later; it stays null
     * if the header has no TextView with that id, and the later update is then skipped.
     */
    private var totalFundsView: TextView? = null
    private lateinit var delegate: PagingPresenter

    inner class WallDataSource(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<Wall>>?, PageParamsBase?>(
        apiService
    ) {
        protected override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<Wall>>?>
        ): Observable<ResultBase<PageInfoBase<Wall>>?> {
            // Requests the bill page with the params object given to setParams in initView, on the
            // schedulers chosen by RxSchedulers.
            return apiService.getBillPage(params).compose(RxSchedulers.applySchedulers())
        }
    }

    override fun injectDependencies() {
        activityComponent.injectCWall(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_wall
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        walls = ArrayList()
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        list.setLayoutManager(layoutManager)
        wallAdapter = WallAdapter(activityContext, R.layout.item_c_wall, walls)
        val topView: View = layoutInflater.inflate(R.layout.my_wall_c_top, null)

        val totalFunds = topView.findViewById<TextView>(R.id.TotalFunds)
        totalFundsView = totalFunds
        if (totalFunds != null) {
            // If the user info or its wallet is null, the safe call yields null and the text reads
            // ¥null.
            totalFunds.text = "¥" + app!!.userInfo?.wallet?.toPlainString()
        }

        val withDraw = topView.findViewById<TextView>(R.id.tvWithdraw)
        if (withDraw != null) {
            withDraw.setOnClickListener {
                MMoneyOutActivity.launch(activityContext)
            }
        }
        // The balance header scrolls with the records because it is the adapter's first row and
        // not a fixed view.
        headerAdapter = HeaderAdapter<Wall?>(wallAdapter,   activityContext).also {
            it.addHeaderView(topView)
        }
        list.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.white))
        list.setAdapter(headerAdapter)
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // This is Rect.set(left, top, right, bottom) through Kotlin's indexed set. Each
                // row gets 10dp on both sides and 5dp above and below, so two adjacent rows end up
                // 10dp apart.
                outRect[this@CWallActivity.dp2Px(10f), this@CWallActivity.dp2Px(5f), this@CWallActivity.dp2Px(10f
                )] = this@CWallActivity.dp2Px(5f)
            }
        })
        topbar.setOnTopBarViewClickListener(this)
        // Params must be in place before refresh below, because requestPage reads them on each
        // request.
        dataSource.setParams(PageParamsBase())
        refreshViewHolder = RefreshViewHolder(this)
        refreshViewHolder!!.setRefreshEnabled(true)
        refreshViewHolder!!.setLoadMoreEnabled(true)
        refreshViewHolder!!.setAdapter(headerAdapter)
        refreshViewHolder!!.setEmptyView(emptyview)
        refreshViewHolder!!.setHeaderEnabled(true)
        // The presenter is created after the adapter and empty view are set on the holder. It gets
        // the data source before refresh starts the first load.
        delegate = refreshViewHolder!!.createDataDelegate()
        delegate.setDataSource(dataSource)
        delegate.refresh()
    }

    private fun loadUserInfo() {
        val api = ServiceFactory.getService()
        val subscription = api.myOwnerInfo.compose(RxSchedulers.applySchedulers()).subscribe(object : ResultAction<ResultBase<MyInfo>>() {
            override fun onSuccess(myInfoResultBase: ResultBase<MyInfo>) {
                val myInfo = myInfoResultBase.obj
                // Falls back to a new UserInfo when the app holds none, so the fetched MyInfo is
                // still stored.
                val userInfo: UserInfo = app!!.getUserInfo()?:UserInfo()
                userInfo.myInfo = myInfo
                app?.setUserInfo(userInfo)

                val tvBalance = totalFundsView
                tvBalance?.text = "¥" + myInfo.wallet.toString()

                EventPoster.getInstance().postUserInfoUpdate()
            }
        }, WallErrorHandler())
        addSubscription(subscription)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String?>) {
        // Only this key triggers a refetch; other string events are ignored.
        if ("REFRESH_USER_ACCOUNT_INFO".equals(event.key)) {
            loadUserInfo()
        }
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CWallActivity::class.java))
        }
    }
}
