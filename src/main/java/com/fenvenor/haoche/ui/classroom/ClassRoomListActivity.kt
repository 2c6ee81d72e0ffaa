/*
 * Shows case-class items in a two-column grid with pull-to-refresh and load-more.
 * RefreshViewHolder is configured and then creates a DataDelegate, which pulls pages from
 * CaseClassDataSource. That data source requests getCaseClassList with the params set in
 * initView(). Tapping an item first calls loadDataIfEmpty(), which fetches caseClassCache unless
 * CacheHelper already holds text. It then opens the item's faultVideo with ImageListUtil.
 */
package com.fenvenor.haoche.ui.classroom

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lcw.library.imagepicker.imagelist.ImageListUtil
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ApiManger
import com.fenvenor.haoche.api.ApiService
import com.fenvenor.haoche.api.ApiSubscriber
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.list.delegate.DataDelegate
import com.fenvenor.haoche.base.list.delegate.PageRequestHelper
import com.fenvenor.haoche.base.list.holder.PageLoader
import com.fenvenor.haoche.base.list.holder.RefreshViewHolder
import com.fenvenor.haoche.entity.CaseClassInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.ScreenUtil
import com.fenvenor.haoche.ui.classroom.adapter.CaseClassAdapter
import com.fenvenor.haoche.util.CacheHelper
import com.fenvenor.haoche.util.RxUtil
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import rx.Observable

class ClassRoomListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_class_room_list
    }

    override fun initView() {
        super.initView()
        findViewById<TopBar>(R.id.topbar).setTopBarListener(this)
        // The holder must get its flags, adapter and empty view before createDataDelegate() is
        // called below.
        refreshViewHolder = RefreshViewHolder(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = GridLayoutManager(mContext, 2)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        adapter.setOnItemClick { info ->
            loadDataIfEmpty()
            // A null item or video passes an empty string.
            ImageListUtil.showBigImage(mContext, info?.faultVideo ?: "")
        }

        findViewById<RecyclerView>(R.id.list)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // 10dp on every side of each item, so neighbouring cells are 20dp apart and
                    // outer edges 10dp.
                    outRect.set(
                        ScreenUtil.dp(this@ClassRoomListActivity, 10f),
                        ScreenUtil.dp(this@ClassRoomListActivity, 10f),
                        ScreenUtil.dp(this@ClassRoomListActivity, 10f),
                        ScreenUtil.dp(this@ClassRoomListActivity, 10f)
                    )
                }
            })
        // Must be set before refresh(), since loadPage builds its request from these params.
        dataSource.setParams(PageParamsBase())
        //--默认下拉刷新
        refreshViewHolder!!.setRefreshable(true);
        refreshViewHolder!!.setLoadable(true);
        refreshViewHolder!!.setAdapter(adapter);
        refreshViewHolder!!.setEmptyView(findViewById<RYEmptyView>(R.id.emptyview))
        // The lateinit delegate is only assigned here; using it before initView() throws.
        delegate = refreshViewHolder!!.createDataDelegate()
        delegate.setLoader(dataSource)
        // Starts the first page load.
        delegate.refresh()

    }

    fun loadDataIfEmpty() {
        //--先检查本地缓存-如果已存在缓存则都不要再访问了
        if (!CacheHelper.getInstance().text.isNullOrEmpty()) {
            return
        }
        // The response is not read here, and ClassRoomSubscriber ignores failures.
        ApiManger.getApiService().caseClassCache()
            .compose(RxUtil.normalSchedulers())
            .subscribe(ClassRoomSubscriber())
    }

    private var refreshViewHolder: RefreshViewHolder? = null
    private lateinit var delegate: DataDelegate

    /**
     * Lazy, so it is first created when initView() sets its params.
     */
    private val dataSource: CaseClassDataSource by
    lazy { CaseClassDataSource(ApiManger.getApiService()) }

    val adapter by lazy { CaseClassAdapter(mContext) }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ClassRoomListActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Each page is requested from params alone; the page number and callback arguments are not
     * used in building the request.
     */
    inner class CaseClassDataSource(apiService: ApiService) :
        PageLoader<ResultBase<PageInfoBase<CaseClassInfo?>?>, PageParamsBase>(apiService) {
        override fun loadPage(
            page: Int,
            handler: PageRequestHelper.ResultCallback<ResultBase<PageInfoBase<CaseClassInfo?>?>?>
        ): Observable<ResultBase<PageInfoBase<CaseClassInfo?>?>> {
            return apiService.getCaseClassList(params)
                .compose(RxUtil.normalSchedulers())
        }
    }

    /**
     * Failures are silently ignored.
     */
    internal class ClassRoomSubscriber : ApiSubscriber<Any>() {
        override fun onFailure(o: Any?, msg: String?) {
            // 结果无需处理
        }
    }


}
