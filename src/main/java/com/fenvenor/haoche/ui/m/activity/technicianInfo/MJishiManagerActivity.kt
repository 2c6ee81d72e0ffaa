/*
 * Shows a paged list of technicians loaded from the server, where each row can open a detail
 * screen, open an edit screen or be deleted after a confirmation dialog. The RecyclerView and
 * TechnicianAdapter are handed to a RefreshViewHolder, whose PagingPresenter pulls pages through
 * TechnicianPageLoader, which calls getMyTechnicians using the shared pageParams. A delete goes
 * from the adapter's onDelete callback to a dialog, then to deleteTechnician, which refreshes the
 * list on success. The list is reloaded in initViews and refreshed again in every onResume, so on
 * first launch both run.
 */
package com.fenvenor.haoche.ui.m.activity.technicianInfo

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.TechnicianInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.ScreenUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_m_jishimanager.*
import kotlinx.android.synthetic.main.layout_deletedialog.view.*
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

class MJishiManagerActivity : BaseActivity(){

    companion object {

        fun start(context:Context){
            val intent=Intent(context,MJishiManagerActivity::class.java)
            context.startActivity(intent)
        }

    }

    private lateinit var  refreshHelper: RefreshViewHolder
    private lateinit var dataDelegate: PagingPresenter
    private val pageLoader by lazy {
        TechnicianPageLoader(ServiceFactory.getService())
    }
    private val adapter by lazy {
        // The `!!` throws if activityContext is null when the adapter is first touched, which
        // happens in initViews.
        TechnicianAdapter(activityContext!!)
    }

    private
    /**
     * This object is passed to the page loader in initViews, and requestPage reads pageSize and
     * pageNumber from it.
     */
    val pageParams = PageParamsBase()


    override fun getLayoutId(): Int = R.layout.activity_m_jishimanager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        topbar.setOnTopBarViewClickListener(this)
        refreshHelper = RefreshViewHolder(this)
        list.layoutManager = LinearLayoutManager(activityContext)
        list.adapter = adapter
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first item gets a larger top margin
                when(parent.getChildLayoutPosition(view)){
                    // Rows other than the first get 5dp on top and 5dp on the bottom, so two
                    // neighbouring rows end up 10dp apart. All rows get 10dp on the left and
                    // right.
                    0->outRect.set(AutoSizeUtils.dp2px(activityContext,10f),AutoSizeUtils.dp2px(activityContext,13f),AutoSizeUtils.dp2px(activityContext,10f),AutoSizeUtils.dp2px(activityContext,5f))
                    else->outRect.set(AutoSizeUtils.dp2px(activityContext,10f),AutoSizeUtils.dp2px(activityContext,5f),AutoSizeUtils.dp2px(activityContext,10f),AutoSizeUtils.dp2px(activityContext,5f))
                }

            }
        })
        // The loader gets its params before it is attached to the data delegate below, so the
        // first reload already has them.
        pageLoader.setParams(pageParams)
        refreshHelper.run {
            setRefreshEnabled(true)
            setLoadMoreEnabled(true)
            setAdapter(adapter)
            setEmptyView(emptyview)
        }

        // dataDelegate is lateinit and onResume calls refresh on it. The lifecycle runs onCreate,
        // and so initViews, before onResume, so it is set by then.
        dataDelegate = refreshHelper.createDataDelegate()
        dataDelegate.setDataSource(pageLoader)
        dataDelegate.reload()
        // Each tap inflates a new dialog. Cancel only dismisses it, while confirm starts the
        // delete and then dismisses without waiting for the server.
        adapter.onDelete={ info ->
            val dialog=layoutInflater.inflate(R.layout.layout_deletedialog,null)
            val alertdialog=AlertDialog.Builder(activityContext, R.style.Theme_AppCompat_Dialog_Alert).setView(dialog).create()
            AutoSize.autoConvertDensity(this@MJishiManagerActivity, ScreenUtils.getScreenWidthDp(activityContext),true)
            alertdialog.show()
            dialog.tv_cancel.setOnClickListener {
                alertdialog.dismiss()
            }
            dialog.tv_confirm.setOnClickListener {
                deleteTechnician(info)
                alertdialog.dismiss()
            }

        }
    }



    override fun onTopBarTextRightClick() {
        // No result is read back from this screen; the refresh in onResume picks up a newly added
        // technician on return.
        AddMJishiActivity.startForAdd(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        dataDelegate.refresh()
    }


    class TechnicianAdapter(context: Context) : BaseRecyclerAdapter<TechnicianInfo>(context, R.layout.item_m_jishimanager, ArrayList()) {
        /**
         * The default does nothing, so a delete tap before the activity assigns a handler is
         * ignored.
         */
        var onDelete:((TechnicianInfo)->Unit)={}
        override fun convert(holder: ViewHolder?, info: TechnicianInfo?, position: Int) {

            // If the holder or the item is null, the row is left as it was and gets no new text or
            // listeners.
            if (holder != null && info != null) {
                val rl =holder.getView<RelativeLayout>(R.id.rl_m_jishi)
                val smlayout =holder.getView<SwipeMenuLayout>(R.id.smlayout_m_technician)
                val edit =holder.getView<TextView>(R.id.tv_m_jishi_edit)
                val icon =holder.getView<ImageView>(R.id.img_m_jishi_phonto)

                icon.loadCircleImage(info.avatar)
                holder.setText(R.id.tv_m_jishi_name,info.username)
                holder.setText(R.id.tv_year,info.workYear)
                holder.setText(R.id.tv_m_jishi_worktype,info.workType)
                holder.setText(R.id.tv_m_jishi_des,info.introduction)

                // The swipe menu closes right after the dialog is requested, whether or not the
                // user goes on to confirm.
                holder.getView<ImageView>(R.id.img_m_jishi_delete).clickWithTrigger {
                    onDelete(info)
                     smlayout.smoothClose()
                }

                rl.clickWithTrigger {
                    // The detail screen gets only the user id and the avatar, not the whole
                    // TechnicianInfo.
                    MJishiDetailActivity.start(mContext,info.userId,info.avatar)
                }

                edit.clickWithTrigger {
                    // The edit screen gets the full info object, unlike the add path in
                    // onTopBarTextRightClick.
                    AddMJishiActivity.startForEdit(mContext,info, true)
                }
            }

        }

    }

    inner class TechnicianPageLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<TechnicianInfo>>, PageParamsBase>(apiService){
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<TechnicianInfo>>>): Observable<ResultBase<PageInfoBase<TechnicianInfo>>> {
            // The page size and page number come from params rather than the page argument, the
            // third argument is null, and the result is scheduled through RxSchedulers.
            return apiService.getMyTechnicians(params.pageSize,params.pageNumber,null).compose(RxSchedulers.applySchedulers())
        }
    }

    private fun deleteTechnician(info: TechnicianInfo) {
        // There are three outcomes. A server failure reaches onFail2 and shows its message,
        // success shows result.msg and refreshes the list, and other errors reach the
        // ErrorConsumer and show its message. Only success reloads the list.
        ServiceFactory.getService().deleteTechnician(info.userId).compose(RxSchedulers.applySchedulers()).subscribe(object : ResultAction<ResultBase<*>>(){
                    override fun onFail2(errorCode: Int, showMessage: String?) {
                        super.onFail2(errorCode, showMessage)
                        showToast(showMessage)
                    }
                    override fun onSuccess(result: ResultBase<*>) {
                        showToast(result.msg)
                        dataDelegate.refresh()
                    }
                },object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }

                }

        )
    }
}
