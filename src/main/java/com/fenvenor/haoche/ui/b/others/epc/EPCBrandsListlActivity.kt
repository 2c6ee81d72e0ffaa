/*
 * Shows EPC brands in a four-column grid and lets the user look up a vehicle by VIN. initView
 * attaches the adapter and grid layout, then calls loadBrands. loadBrands fetches the brand list
 * and sorts and groups it with SortHelper before handing it to the adapter. The VIN check copies
 * the trimmed VIN into params and opens EPCBrandsGroupActivity with "V".
 */
package com.fenvenor.haoche.ui.b.others.epc

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.EPCBrandsInfo
import com.fenvenor.haoche.entity.EPCBrandsResult
import com.fenvenor.haoche.entity.params.EPCParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ui.b.others.EPCBrandsGroupActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.sidebar.SortHelper
import com.fenvenor.haoche.widget.sidebar.SortItem
import com.fenvenor.haoche.R
import kotlinx.android.synthetic.main.activity_epc_brandslist.*

/**
 * 车型列表
 */
class EPCBrandsListlActivity : BaseActivity() {
    // The setter is private, so only this class writes params. vin is overwritten before each VIN
    // lookup.
    var params = EPCParams()
        private set
    // Created lazily and empty, and filled only when loadBrands succeeds.
    val adapter by lazy { EPCBrandsAdapter(mContext, arrayListOf()) }
    override fun injectDependencies() {
        super.injectDependencies()
        activityComponent.injectEPCBrandsList(this)
    }


    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        rv_brands.adapter = adapter
        val layoutManager = GridLayoutManager(mContext, 4)
        // EPCBrandsInfo entries take one column and any other entry takes the full row. For
        // example, [X, info×5] gives X alone on a row, then four infos, then the fifth on a new
        // row. It indexes adapter.datas, so it must match the adapter's current data.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.datas[position] is EPCBrandsInfo) {
                    1
                } else {
                    4
                }
            }
        })
        rv_brands.layoutManager = layoutManager

        // Called after the adapter and layout manager are attached, so results land in a ready
        // list.
        loadBrands()
        tv_check.clickWithTrigger {
            if (et_vinnumber.isEmptyText()) {
                showToast(et_vinnumber.hint.toString())
                return@clickWithTrigger
            }
            params.vin = et_vinnumber.getTrimmedText()
            EPCBrandsGroupActivity.start(mContext, "V", null, params)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_epc_brandslist
    }

    fun loadBrands() {
        // Both showError and onSuccess dismiss this loading.
        showDefaultLoading()
        val apiService = ServiceFactory.getService()
        apiService.getEpcBrands()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<EPCBrandsResult>() {
                override fun showError(errorMsg: String?) {
                    disMissLoading()
                }

                override fun onSuccess(pData: EPCBrandsResult?, msg: String?) {
                    disMissLoading()
                    // A null list leaves the adapter unchanged. Otherwise the sorted, grouped
                    // items replace the adapter's data.
                    pData!!.result.list?.let {
                        val sortItems = SortHelper.sortAndGroup(ArrayList<SortItem>(it))
                        adapter.setData(sortItems)
                    }

                }
            })

    }


    companion object {
        fun start(context: Context) {
            val starter = Intent(context, EPCBrandsListlActivity::class.java)
            context.startActivity(starter)
        }
    }
}
