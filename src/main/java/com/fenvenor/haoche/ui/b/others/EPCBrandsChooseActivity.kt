/*
 * Lets the user pick car types for one EPC brand. Brand info and query params arrive as intent
 * extras, and the screen fetches either the brand's model list or, in sub mode, a list filtered by
 * those params. The result is shown in a RecyclerView. Tapping a row builds new EPCParams from
 * that row's param and token plus the latest access_time. If the row allows further narrowing, the
 * list reloads in place and chooseLevel goes up by one; otherwise the group screen opens.
 * chooseLevel is shared state that controls how CarTypeAdapter draws each row.
 */
package com.fenvenor.haoche.ui.b.others

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.CarTypeResult
import com.fenvenor.haoche.entity.EPCBrandsInfo
import com.fenvenor.haoche.entity.params.EPCParams
import com.fenvenor.haoche.entity.uimodel.CarType
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_epccartypechoose.*

class EPCBrandsChooseActivity : BaseActivity() {

    // Replaced by the parcelable extra in initView. Its icon and brand fill the header, and its
    // epc_id goes into every request.
    var epcBrandsInfo = EPCBrandsInfo()
    private var epcParams = EPCParams()
    // Holds access_time from the most recent response as a string. Each row click copies it into
    // the params for the next request.
    var accessTime = ""
    // 0: brand level, rows are manufacturer headers followed by their models
    var chooseLevel = 0
    // Read from the ISSUB extra. It decides which endpoint the first load calls.
    private var isSubMode = false

    val adapter by lazy { CarTypeAdapter(activityContext, R.layout.item_epc_cartype_choose, ArrayList()) }

    companion object {

        /**
         * Keys for the intent extras. They are exposed through the getters so callers and
         * startActivity use the same strings.
         */
        private var extraModel = "MODEL"
        private var extraIsSub = "ISSUB"
        private var extraEpcInfo = "EPCINFO"
        private var extraEpcParams = "EPCPARAMS"

        fun getModelKey(): String {
            return extraModel
        }

        fun getIsSubKey(): String {
            return extraIsSub
        }

        fun getEpcInfoKey(): String {
            return extraEpcInfo
        }

        fun getEpcParamsKey(): String {
            return extraEpcParams
        }

        /**
         * isSub chooses the first load path in initView. The params are what that sub-mode load
         * sends.
         */
        fun startActivity(context: Context, isSub: Boolean, model: String, epcid: EPCBrandsInfo, params: EPCParams) {
            context.startActivity(Intent(context, EPCBrandsChooseActivity::class.java).apply {
                putExtra(EPCBrandsChooseActivity.getEpcParamsKey(), params)
                putExtra(EPCBrandsChooseActivity.getEpcInfoKey(), epcid)
                putExtra(EPCBrandsChooseActivity.getModelKey(), model)
                putExtra(EPCBrandsChooseActivity.getIsSubKey(), isSub)
            })
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        activityComponent.injectBaseActivity(this)
    }

    override fun initView() {
        intent.getStringExtra(EPCBrandsChooseActivity.getModelKey())
        isSubMode = intent.getBooleanExtra(EPCBrandsChooseActivity.getIsSubKey(), false)

        // Both parcelable extras are read unconditionally, and startActivity always supplies them.
        epcBrandsInfo = intent.getParcelableExtra(EPCBrandsChooseActivity.getEpcInfoKey())
        epcParams = intent.getParcelableExtra(EPCBrandsChooseActivity.getEpcParamsKey())

        topbar.setOnTopBarViewClickListener(this)

        rv_cartype.adapter = adapter
        rv_cartype.layoutManager = LinearLayoutManager(activityContext)

        // Sub mode starts from the given params through loadCarTypesWithParams, which raises
        // chooseLevel to 1 on success, so every row is drawn as a model row.
        if (isSubMode) {
            loadCarTypesWithParams(epcParams)
        } else {
            loadCarTypes()
        }

        img_icon.loadImage(epcBrandsInfo.icon)
        tv_name.text = epcBrandsInfo.brand
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_epccartypechoose
    }

    // Flattens the response so each manufacturer entry is followed by its models. For example,
    // A(a1,a2), B(b1) becomes A, a1, a2, B, b1. chooseLevel is reset to 0 so the adapter tells
    // headers and models apart by type.
    fun loadCarTypes() {
        showDefaultLoading()
        ServiceFactory.getService().getCarModel(epcBrandsInfo.epc_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<CarTypeResult>() {
                    // On error only the loading indicator is dismissed, and the list keeps
                    // whatever it showed before.
                    override fun showError(errorMsg: String?) {
                        disMissLoading()
                    }

                    override fun onSuccess(data: CarTypeResult, msg: String) {
                        disMissLoading()

                        val list = ArrayList<CarType>()
                        for (info in data.result.list) {
                            list.add(info)
                            list.addAll(info.models)
                        }
                        adapter.setData(list)
                        accessTime = data.result.access_time.toString()
                        chooseLevel = 0
                    }
                })
    }

    // Uses the returned entries as they are, without expanding models. Each successful call raises
    // chooseLevel by one.
    fun loadCarTypesWithParams(params: EPCParams) {
        showDefaultLoading()
        ServiceFactory.getService().getCarTypes(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<CarTypeResult>() {
                    override fun showError(errorMsg: String?) {
                        disMissLoading()
                    }

                    override fun onSuccess(data: CarTypeResult, msg: String) {
                        disMissLoading()

                        val list = ArrayList<CarType>()
                        for (info in data.result.list) {
                            list.add(info)
                        }
                        adapter.setData(list)
                        accessTime = data.result.access_time.toString()
                        // Starting from 0, the first drill-down gives 1 and the second gives 2.
                        // convert treats every non-zero value the same way.
                        chooseLevel++
                    }
                })
    }


    inner class CarTypeAdapter(context: Context?, layoutId: Int, data: ArrayList<CarType>) : BaseRecyclerAdapter<CarType>(context, layoutId, data) {

        override fun convert(holder: ViewHolder?, t: CarType, position: Int) {
            if (null == holder) return
            // At level 0, type 0 rows are manufacturer headers that show fct_name in the title.
            // Other rows show model_name inside the ll block. Because rows are recycled, each
            // branch resets both texts and both visibilities.
            if (chooseLevel == 0) {
                if (t.type == 0) {
                    holder.getView<TextView>(R.id.title).text = t.fct_name
                    holder.getView<TextView>(R.id.type).text = ""
                    holder.setVisible(R.id.title, true)
                    holder.setVisible(R.id.ll, false)

                } else {
                    holder.getView<TextView>(R.id.title).text = ""
                    holder.getView<TextView>(R.id.type).text = t.model_name
                    holder.setVisible(R.id.title, false)
                    holder.setVisible(R.id.ll, true)
                }
            } else {
                holder.getView<TextView>(R.id.title).text = ""
                holder.getView<TextView>(R.id.type).text = t.model_name
                holder.setVisible(R.id.title, false)
                holder.setVisible(R.id.ll, true)
            }



            // Builds a fresh EPCParams on every click. A next_restrain of "1" drills down by
            // reloading this screen, and any other value opens EPCBrandsGroupActivity with "M".
            holder.convertView.clickWithTrigger {
                val params = EPCParams()
                params.epc_id = epcBrandsInfo.epc_id.toString()
                params.param = t.param
                params.token = t.token
                params.access_time = accessTime
                if (t.next_restrain == "1") {
                    loadCarTypesWithParams(params)
                } else {
                    EPCBrandsGroupActivity.start(mContext,"M",epcBrandsInfo,params)
                }
            }
        }
    }
}
