/*
 * Shows a list of car types for an EPC lookup, entered either by VIN or by brand, and routes a
 * tapped row on to a further screen. initView reads the extras written by the companion start
 * function, fills the header and calls loadCarTypes. On success, loadCarTypes stores number and
 * accessTime, switches groupMode to 1 and hands the rows to groupAdapter. GroupAdapter reads
 * groupMode, model, number, accessTime, brandsInfo and params from the enclosing activity while
 * binding rows and handling taps, so those fields carry the state shared by the whole screen.
 */
package com.fenvenor.haoche.ui.b.others

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.fenvenor.haoche.ui.b.others.epc.EPCBrandsSubGroupActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder

class EPCBrandsGroupActivity : BaseActivity() {

    /**
     * Selects how GroupAdapter binds rows; it starts at 0, and within this class only loadCarTypes
     * changes it, setting 1 so that every row shows its model_name.
     */
    var groupMode = 0 // 0 车型分组  1 总大组  2小组
    /**
     * "V" selects the VIN path in initView and in row taps; any other value takes the brand path,
     * which reads the EPCINFO extra.
     */
    var model = ""
    var brandsInfo = EPCBrandsInfo()
    var params = EPCParams()
    /**
     * Copied from the car-type response and passed on as access_time in the parameters built for
     * every tapped row.
     */
    var accessTime = ""
    /**
     * Taken from the response; while it equals "5212", taps on rows in the "V" path return without
     * opening anything.
     */
    var number = ""

    companion object Launcher {
        var EXTRA_INFO_KEY = "EPCINFO"
        var EXTRA_PARAMS_KEY = "EPCPARAMS"
        var EXTRA_MODEL_KEY = "MODEL"
        /**
         * Packs the model string, brand info and query parameters as extras under the three keys
         * that initView reads back; initView reads info only when model is not "V".
         */
        fun start(context: Context, model : String, info : EPCBrandsInfo?,epcid : EPCParams) {
            val intent = Intent(context, EPCBrandsGroupActivity::class.java)
            intent.putExtra(EXTRA_INFO_KEY, info)
            intent.putExtra(EXTRA_PARAMS_KEY, epcid)
            intent.putExtra(EXTRA_MODEL_KEY, model)
            context.startActivity(intent)
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        activityComponent.injectBaseActivity(this)
    }

    /**
     * Created on first access with an empty list; initView attaches it to rv_group before
     * loadCarTypes replaces its rows.
     */
    val groupAdapter: GroupAdapter by lazy {
        val data = ArrayList<CarType>()
        GroupAdapter(activityContext, R.layout.item_epc_cartype_choose, data)
    }

    fun loadCarTypes(params: EPCParams){
        showDefaultLoading()
        // The loading indicator shown above is dismissed in both the success and the error
        // callback.
        ServiceFactory.getService().getCarTypes(params).compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<CarTypeResult>() {
                override fun onSuccess(obj: CarTypeResult, msg: String) {
                    disMissLoading()
                    findViewById<ImageView>(R.id.img_icon).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_name).text = "总组"
                    number = obj.number
                    val data = ArrayList<CarType>()
                    data.addAll(obj.result!!.list!!)
                    accessTime = obj.result!!.access_time.toString()
                    // Set before setData so that the rows bound from the new list use the mode-1
                    // layout showing model_name.
                    groupMode = 1
                    findViewById<LinearLayout>(R.id.ll_group).visibility = View.VISIBLE
                    groupAdapter.setData(data)
                }

                // On error only the loading indicator is dismissed, so the list keeps whatever
                // rows it had, which is none on the first load.
                override fun showError(errorMsg: String?) {
                    disMissLoading()
                }
            })
    }

    override fun initView() {
        model = intent.getStringExtra(EXTRA_MODEL_KEY)
        params = intent.getParcelableExtra(EXTRA_PARAMS_KEY)
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        findViewById<RecyclerView>(R.id.rv_group).adapter = groupAdapter
        val layoutManager = LinearLayoutManager(activityContext)
        findViewById<RecyclerView>(R.id.rv_group).layoutManager = layoutManager
        // The VIN path shows params.vin in the header; the brand path reads the EPCINFO extra into
        // brandsInfo and shows its icon and name, so on the VIN path brandsInfo keeps its default
        // value.
        if (model!! == "V") {
            findViewById<TextView>(R.id.tv_vin).text = params.vin
        } else {
            brandsInfo = intent.getParcelableExtra(EXTRA_INFO_KEY)
            findViewById<ImageView>(R.id.img_ll_icon).loadCircleImage(brandsInfo.icon)
            findViewById<TextView>(R.id.tv_ll_brand).text = brandsInfo.brand
        }
        loadCarTypes(params)
        // Sets the same "总组" header text that onSuccess sets again once the data arrives.
        findViewById<TextView>(R.id.tv_name).text = "总组"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_epcgroup
    }

    inner class GroupAdapter(context: Context?, layoutId: Int, data: ArrayList<CarType>) :
        BaseRecyclerAdapter<CarType>(context, layoutId, data) {
        /**
         * A null holder binds nothing and gets no click handler.
         */
        override fun convert(holder: ViewHolder?, t: CarType, i: Int) {
            if (holder != null) {
                // Mode 0 shows a title row for type 0 and a model row otherwise, mode 2 hides both
                // title and ll, and any other mode, including 1, shows a model row; the text of
                // the hidden view is cleared because recycled views keep their old text.
                if (groupMode == 0) {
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
                } else if (groupMode == 2) {
                    holder.setVisible(R.id.title, false)
                    holder.setVisible(R.id.ll, false)
                } else {
                    holder.getView<TextView>(R.id.title).text = ""
                    holder.getView<TextView>(R.id.type).text = t.model_name
                    holder.setVisible(R.id.title, false)
                    holder.setVisible(R.id.ll, true)
                }

                // Each tap builds fresh EPCParams from the row's param and token plus the stored
                // accessTime. When next_restrain is "1" the tap opens EPCBrandsChooseActivity,
                // otherwise EPCBrandsSubGroupActivity; before that, the VIN path copies the
                // activity's vin and the brand path copies brandsInfo.epc_id.
                holder.convertView.clickWithTrigger {
                    val params = EPCParams()
                    params.param = t.param
                    params.token = t.token
                    params.access_time = accessTime
                    if (model!! == "V") {
                        if (number == "5212"){
                            return@clickWithTrigger
                        }
                        if (t.next_restrain == "1") {
                            EPCBrandsChooseActivity.startActivity(mContext,true,"V",brandsInfo,params)
                        } else {
                            // The this@EPCBrandsGroupActivity qualifier is needed because the
                            // local params declared above shadows the activity field.
                            params.vin = this@EPCBrandsGroupActivity.params.vin
                            EPCBrandsSubGroupActivity.start(mContext, "V",brandsInfo,params)
                        }
                    } else {
                        if (t.next_restrain == "1") {
                            EPCBrandsChooseActivity.startActivity(mContext,true,"M",brandsInfo,params)
                        } else {
                            params.epc_id = brandsInfo.epc_id.toString()
                            EPCBrandsSubGroupActivity.start(mContext, "M",brandsInfo,params)
                        }
                    }
                }
            }
        }

    }

}
