/*
 * Lists the vehicle sub-groups for an EPC query in a two-column grid and opens a parts screen for
 * the tapped one. start packs the mode, the optional brand info and the query params into the
 * Intent. initView reads them back, shows either the VIN (mode "V") or the brand icon and name,
 * and then calls loadSubGroups. loadSubGroups fetches the sub-groups, keeps the response's access
 * time in accessTime and fills the adapter. Each grid cell builds a new EPCParams from its item's
 * param and token, that accessTime, and either the VIN or the epc_id, depending on model.
 */
package com.fenvenor.haoche.ui.b.others.epc

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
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
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.ui.b.others.EPCBrandsPartsActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_epcgroup.*

class EPCBrandsSubGroupActivity : BaseActivity() {
    // "V" selects the VIN flow; any other value uses the brand info from the Intent.
    var model = ""
        private set
    private var info = EPCBrandsInfo()
    var params = EPCParams()
        private set
    // Set by each successful load and copied into the params of every tapped cell.
    var accessTime = ""
    companion object {
        private var epcInfoKey = "EPCINFO"
        private var epcParamsKey = "EPCPARAMS"
        private var modelKey = "MODEL"

        val infoExtraKey: String
            get() = epcInfoKey
        val paramsExtraKey: String
            get() = epcParamsKey
        val modelExtraKey: String
            get() = modelKey

        /**
         * info may be null; in mode "V" initView never reads it back.
         */
        fun start(context: Context, model: String, info: EPCBrandsInfo?, params: EPCParams) {
            val it = Intent(context, EPCBrandsSubGroupActivity::class.java)
            it.apply {
                putExtra(infoExtraKey, info)
                putExtra(paramsExtraKey, params)
                putExtra(modelExtraKey, model)
            }
            context.startActivity(it)
        }
    }
    override fun initView() {
        model = intent.getStringExtra(modelKey)
        params = intent.getParcelableExtra(epcParamsKey)
        topbar.setOnTopBarViewClickListener(this)
        rv_group.adapter = adapter
        rv_group.layoutManager = GridLayoutManager(activityContext, 2)
        // In VIN mode only the VIN is shown and info keeps its default value.
        if (model == "V") {
            tv_vin.text = params.vin
        } else {
            info = intent.getParcelableExtra(epcInfoKey)
            img_ll_icon.loadCircleImage(info.icon)
            tv_ll_brand.text = info.brand
        }
        // tv_name shows its first label until a successful load replaces it with the second.
        loadSubGroups(params)
        tv_name.text = "总组"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_epcgroup
    }

    override fun injectDependencies() {
        super.injectDependencies()
        activityComponent.injectBaseActivity(this)
    }

    // Created lazily, so activityContext is first read when initView attaches the adapter.
    val adapter by lazy {
        CarTypeAdapter(activityContext, R.layout.item_epc_cartype_group, ArrayList())
    }

    fun setViewState(i: Int) {
    }

    fun loadSubGroups(params: EPCParams) {
        showDefaultLoading()
        ServiceFactory.getService()
            .getCarSubgroups(params)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object: ResultObserver<CarTypeResult>() {
                override fun onSuccess(obj: CarTypeResult, msg: String) {
                    disMissLoading()
                    img_icon.visibility = View.GONE
                    tv_name.text = "子组"
                    val list = ArrayList<CarType>()
                    // Copies the response items into a new list before handing it to the adapter.
                    for (info in obj.result.list){
                        list.add(info)
                    }
                    accessTime = obj.result.access_time.toString()
                    setViewState(1)
                    ll_group.visibility = View.VISIBLE
                    adapter.setData(list)
                }

                // On error only the loading indicator is hidden; the grid and labels keep their
                // earlier state.
                override fun showError(error: String?) {
                    disMissLoading()
                }
            })
    }


    // Declared inner so convert can read the activity's model, params and accessTime when a cell
    // is tapped.
    inner class CarTypeAdapter(context: Context?, layoutId: Int, data: ArrayList<CarType>) : BaseRecyclerAdapter<CarType>(context, layoutId, data) {

        override fun convert(holder: ViewHolder?, e: CarType, pos: Int) {
            if (holder==null) return
            holder.getView<ImageView>(R.id.img).loadImage(e.image_url)
            holder.getView<TextView>(R.id.name).text = e.model_name
            holder.convertView.clickWithTrigger {
                // The item is passed on as CarTypeResult.CarTypeInfo, the type that
                // EPCBrandsPartsActivity.start takes.
                EPCBrandsPartsActivity.start(mContext,e as CarTypeResult.CarTypeInfo,EPCParams().apply {
                    this.param = e.param
                    this.token = e.token
                    this.access_time = accessTime
                    // The VIN flow forwards the VIN, and the brand flow forwards the epc_id from
                    // the params this screen received.
                    if(model == "V"){
                        this.vin = params.vin
                    }else{
                        this.epc_id = params.epc_id
                    }
                })
            }
        }

    }

}
