/*
 * Shows a pull-to-refresh list of the user's maintenance query reports, one card per
 * MaintenanceResult. initData wires the refresh handler, wraps DetailAdapter in a HeaderAdapter
 * with a placeholder header, then starts loadMaintenanceList, and every pull repeats that same
 * load. Each load requests page 1 with size 10, replaces DetailAdapter's data on success and
 * notifies the wrapper. Every outcome path dismisses the loading indicator and ends the refresh
 * animation. DetailAdapter binds each card and builds a nested ContentAdapter for that item's
 * content list.
 */
package com.fenvenor.haoche.ui.b.others

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.HeaderAdapter
import com.fenvenor.haoche.entity.Comment
import com.fenvenor.haoche.entity.MaintenanceContent
import com.fenvenor.haoche.entity.MaintenanceResult
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.lazyviewpager.LazyFragmentPagerAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.fragment_maintenancelist.*

class MaintenanceListFragment : BaseFragment(), LazyFragmentPagerAdapter.CachedFragment {

    // Created lazily with an empty list; later loads swap its data through setData, so the same
    // instance stays inside wrapperAdapter for the fragment's lifetime.
    val detailAdapter by lazy { DetailAdapter(mContext, R.layout.item_maintenancedetail, ArrayList<MaintenanceResult>()) }
    // Assigned in initData; the load callback notifies this wrapper rather than detailAdapter so
    // that positions account for the header row.
    lateinit var wrapperAdapter: HeaderAdapter<MaintenanceResult>
    override fun initData() {

        //下拉刷新
        refresh_layout.setPtrHandler(object : PtrDefaultHandler() {

            // Runs each time the user pulls down; the frame stays in its refreshing state until
            // refreshComplete is called in one of the load callbacks.
            override fun onRefreshBegin(frame: PtrFrameLayout?) {

                loadMaintenanceList()

            }

        })


        // The header is added to the wrapper, not to detailAdapter, so it sits ahead of the report
        // rows.
        wrapperAdapter = HeaderAdapter(detailAdapter, mContext)

        list.adapter = wrapperAdapter
        list.layoutManager = LinearLayoutManager(mContext)


        // Inflated with list as parent but not attached, so it gets RecyclerView layout params
        // while the adapter decides where it is placed.
        val header = layoutInflater.inflate(R.layout.layout_placeholder_headview, list, false)


        wrapperAdapter.addHeaderView(header)
        // The first load runs only after the adapter and layout manager are set, so the result has
        // a list to land in.
        loadMaintenanceList()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(2131298049)
                .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        fragmentComponent.injectOthersFragment(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_maintenancelist
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    // Only the first page of 10 records is requested, and each call replaces the list rather than
    // appending to it.
    private fun loadMaintenanceList() {

        showDefaultLoading()
        ServiceFactory.getService().getMyFetchReport(1, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<List<MaintenanceResult>>>() {
                    override fun onSuccess(result: ResultBase<List<MaintenanceResult>>) {
                        disMissLoading()
                        // Called with ?. because the view lookup yields null if the response
                        // arrives after the view is gone.
                        refresh_layout?.refreshComplete()
                        // A null obj leaves the previous rows on screen; an empty list clears
                        // them.
                        result.obj?.let {

                            detailAdapter.setData(it)


                            wrapperAdapter.notifyDataSetChanged()
                        }


                    }

                    // The base handler runs first, then loading and refresh states are reset; this
                    // override adds no toast of its own, unlike the error path below.
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        refresh_layout?.refreshComplete()
                    }

                }, object : ErrorConsumer() {
                    // Request or parsing errors end here, and the message is shown as a toast.
                    override fun showError(msg: String?) {
                        disMissLoading()
                        refresh_layout?.refreshComplete()
                        showToast(msg)
                    }
                })
    }

    companion object {

        fun newInstance(param1: String, param2: String): MaintenanceListFragment {
            val fragment = MaintenanceListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    // Binds one report card; a null holder or item returns early and leaves the view as it was.
    inner class DetailAdapter(context: Context, layoutId: Int, dataCenter: List<MaintenanceResult>?) : BaseRecyclerAdapter<MaintenanceResult>(context, layoutId, dataCenter) {
        override fun convert(viewHolder: ViewHolder?, item: MaintenanceResult?, position: Int) {

            if (viewHolder == null || item == null) return
            viewHolder!!.setText(R.id.chejiahao, "车架号：" + item!!.vin)
            viewHolder!!.setText(R.id.fadongji, "发动机号：" + item!!.engine_no)
            viewHolder!!.setText(R.id.carname, "车牌号:" + item!!.car_no)
            // result_status "1" shows success, "2" shows in progress, and any other value, null
            // included, shows failure.
            viewHolder!!.setText(R.id.status, "查询状态：" + if (item!!.result_status == "1") "成功" else if (item!!.result_status == "2") "查询中" else "失败")
            val result = item!!.result
            if (result != null) {
                // Each flag reads yes only for the exact string "1"; null or any other value shows
                // no. The important-parts line tests with != but gives the same mapping.
                viewHolder!!.setText(R.id.fire, "是否火烧：" + if (result!!.car_is_fire == "1") "是" else "否")
                viewHolder!!.setText(R.id.water, "是否泡水：" + if (result!!.car_is_water == "1") "是" else "否")
                viewHolder!!.setText(R.id.structure_is_repair, "结构件是否有维修：" + if (result!!.structure_is_repair == "1") "是" else "否")
                viewHolder!!.setText(R.id.appearance_is_repair, "外观件是否有维修：" + if (result!!.appearance_is_repair == "1") "是" else "否")
                viewHolder!!.setText(R.id.kilomete_is_normal, "公里数是否正常：" + if (result!!.kilomete_is_normal == "1") "是" else "否")
                viewHolder!!.setText(R.id.important_parts_is_repair, "重要部件是否维修：" + if (result!!.important_parts_is_repair != "1") "否" else "是")
                // Null dates and mileage leave an empty value after the label instead of the text
                // null.
                viewHolder!!.setText(R.id.last_maintain_time, "最后保养时间：" + if (result!!.last_maintain_time != null) result!!.last_maintain_time else "")
                viewHolder!!.setText(R.id.last_repair_time, "最后维修时间：" + if (result!!.last_repair_time != null) result!!.last_repair_time else "")
                viewHolder!!.setText(R.id.last_to_shop_time, "最后到店时间：" + if (result!!.last_to_shop_time != null) result!!.last_to_shop_time else "")
                viewHolder!!.setText(R.id.last_kilometer, "最后公里数：" + if (result!!.last_kilometer != null) result!!.last_kilometer else "")
            } else {
                // The labels are reset without values so a recycled card does not keep the
                // previous item's details.
                viewHolder.setText(R.id.fire, "是否火烧：")
                viewHolder.setText(R.id.water, "是否泡水：")
                viewHolder.setText(R.id.structure_is_repair, "结构件是否有维修：")
                viewHolder.setText(R.id.appearance_is_repair, "外观件是否有维修：")
                viewHolder.setText(R.id.kilomete_is_normal, "公里数是否正常：")
                viewHolder.setText(R.id.important_parts_is_repair, "重要部件是否维修：")
                viewHolder.setText(R.id.last_maintain_time, "最后保养时间：")
                viewHolder.setText(R.id.last_repair_time, "最后维修时间：")
                viewHolder.setText(R.id.last_to_shop_time, "最后到店时间：")
                viewHolder.setText(R.id.last_kilometer, "最后公里数：")
            }


            // A new ContentAdapter and layout manager are built on each bind because the nested
            // list differs per item.
            if (result?.content != null) {

                val rv_detail = viewHolder!!.getView<RecyclerView>(R.id.rv_detail)
                val contentAdapter = ContentAdapter(mContext, R.layout.item_maintenancepro, result!!.content)
                rv_detail.adapter = contentAdapter
                rv_detail.layoutManager = LinearLayoutManager(mContext)

            } else {
                // Clearing the adapter stops a recycled card from showing the previous item's
                // maintenance entries.
                viewHolder.getView<RecyclerView>(R.id.rv_detail).adapter = null
            }
        }

    }

    inner class ContentAdapter(context: Context?, layoutId: Int, dataCenter: List<MaintenanceContent>?) : BaseRecyclerAdapter<MaintenanceContent>(context, layoutId, dataCenter) {

        /**
         * Fields are joined to their labels directly, so a null field prints as the text null.
         */
        override fun convert(holder: ViewHolder?, entity: MaintenanceContent?, position: Int) {

            if (holder == null || entity == null) return

            holder!!.setText(R.id.maintain_type, "维保类型：" + entity!!.maintain_type)
            holder!!.setText(R.id.kilomete, "维保公里数：" + entity!!.kilomete)
            holder!!.setText(R.id.maintain_dateline, "维保时间：" + entity!!.maintain_dateline)
            holder!!.setText(R.id.content, "维保项目：" + entity!!.content)
            holder!!.setText(R.id.meterial, "维保材料：" + entity!!.meterial)

        }

        init {
            // Comment click handler that does nothing
            val commentClickListener: (Comment) -> Unit = { _ -> }
        }

    }
}
