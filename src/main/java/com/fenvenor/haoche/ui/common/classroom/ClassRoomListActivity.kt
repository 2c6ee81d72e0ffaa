/*
 * Shows a two-column grid of case class items that are loaded from the service in pages, with
 * pull-to-refresh and load-more. initView wires the grid to VideoListAdapter, gives PageLoader its
 * params, lets RefreshViewHolder build the PagingPresenter, points that presenter at PageLoader
 * and calls reload. Tapping an item records watch history for signed-in users and opens the item's
 * faultVideo in the full-size image viewer.
 */
package com.fenvenor.haoche.ui.common.classroom

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lcw.library.imagepicker.imagelist.ImageListUtil
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.CaseClassInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.dp2Px
import com.fenvenor.haoche.ui.common.classroom.adapter.VideoListAdapter
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import rx.Observable

class ClassRoomListActivity : BaseActivity() {

  /**
   * Assigned in initView from refreshViewHolder.createDataDelegate, so it must not be read before
   * initView runs.
   */
  private lateinit var delegate: PagingPresenter
  /**
   * Lazy, so the service is first fetched when initView sets the params.
   */
  private val pageLoader: PageLoader by lazy { PageLoader(ServiceFactory.getService()) }

  /**
   * The same instance feeds both the RecyclerView and refreshViewHolder, so both see the same item
   * list.
   */
  val adapter by lazy { VideoListAdapter(activityContext) }
  private lateinit var refreshViewHolder: RefreshViewHolder

  companion object {
    fun launch(context: Context) {
      context.startActivity(Intent(context, ClassRoomListActivity::class.java))
    }
  }


  override fun getLayoutId(): Int {
    return R.layout.activity_class_room_list
  }

  override fun initView() {
    super.initView()
    findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
    refreshViewHolder = RefreshViewHolder(this)
    with(findViewById<RecyclerView>(R.id.list)) {
      layoutManager = GridLayoutManager(activityContext, 2)
      adapter = this@ClassRoomListActivity.adapter
      // A null faultVideo is turned into an empty string before it is passed to the image viewer.
      this@ClassRoomListActivity.adapter.onItemClick = {
        refreshIfCached()
        val video = it.faultVideo ?: ""
        ImageListUtil.showBigImage(activityContext, video)
      }
      // Each cell gets 10dp on all four sides, so two neighbouring cells end up 20dp apart.
      addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
          super.getItemOffsets(outRect, view, parent, state)
          outRect.set(
              this@ClassRoomListActivity.dp2Px(10f),
              this@ClassRoomListActivity.dp2Px(10f),
              this@ClassRoomListActivity.dp2Px(10f),
              this@ClassRoomListActivity.dp2Px(10f),
          )

        }
      })
    }
    // Params must be set before reload below, because requestPage sends them with each request.
    pageLoader.setParams(PageParamsBase())
    refreshViewHolder.apply {
      setRefreshEnabled(true)
      setLoadMoreEnabled(true)
      setAdapter(this@ClassRoomListActivity.adapter)
      setEmptyView(findViewById<RYEmptyView>(R.id.emptyview))
      // The delegate is created only after the adapter and empty view are attached, and reload
      // then starts the first fetch through pageLoader.
      delegate = createDataDelegate()
      delegate.apply {
        setDataSource(pageLoader)
        reload()
      }
    }
  }

  fun refreshIfCached() {
    // A null or empty token means nobody is signed in, so no watch history is sent.
    if (AccountManager.getInstance().getToken().isNullOrEmpty()) return
    ServiceFactory.getService().addWatchHistory()
        .compose(RxSchedulers.applySchedulers())
        .subscribe(ErrorSubscriber())
  }

  /**
   * Has an empty success callback, so any other handling comes from ResultObserver.
   */
  class ErrorSubscriber : ResultObserver<Any>() {
    override fun onSuccess(data: Any, message: String?) {
    }
  }

  /**
   * Connects the PagingPresenter to the getCaseClasses endpoint, with results wrapped in
   * ResultBase and PageInfoBase.
   */
  inner class PageLoader(apiService: HaocheApi) :
    PageDataSource<ResultBase<PageInfoBase<CaseClassInfo>>, PageParamsBase>(apiService) {

    override fun requestPage(
      page: Int,
      handler: DataSource.DataCallback<ResultBase<PageInfoBase<CaseClassInfo>>>,
    ): Observable<ResultBase<PageInfoBase<CaseClassInfo>>> {
      // The request is built from the loader's params alone, and the shared scheduler transform is
      // applied before the Observable is returned to PageDataSource.
      return apiService.getCaseClasses(
          params
      ).compose(
          RxSchedulers.applySchedulers()
      )
    }
  }
}
