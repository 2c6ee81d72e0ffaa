/*
 * Decodes a VIN that arrives in the launching Intent, then shows a vehicle summary and a list of
 * matching models. start stores the code under the key from getVinCodeKey, and initView reads it
 * back, so both sides use the same key. initView starts loadVinInfo, then attaches the lazily
 * created adapter and a layout manager. loadVinInfo shows a loading indicator and calls decodeVin.
 * On success it fills the summary text views and passes match_models to the adapter. Both failure
 * callbacks, onFail2 and showError, hide the loading indicator and show the same fixed toast.
 */
package com.fenvenor.haoche.ui.ocr

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.VinCodeDetail
import com.fenvenor.haoche.entity.VinCodeResult
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_vincodelist.*

class VinResultListActivity : BaseActivity() {

    companion object {
         private var VINCODE = "VINCODE";

        fun getVinCodeKey(): String {
            return VINCODE
        }
        fun start(context: Context, vincode: String) {
            val intent = Intent(context, VinResultListActivity::class.java)
            intent.putExtra(getVinCodeKey(), vincode)
            context.startActivity(intent)
        }
    }

    private var vinCode = "F1004"

    override fun initView() {
        // The !! throws if the activity was started without the extra, and a present value
        // replaces the default vinCode.
        val stringExtra = intent.getStringExtra(VINCODE)!!
        vinCode = stringExtra
        topbar.setOnTopBarViewClickListener(this)
        // getAdapter always returns the one lazy instance, so data set in onSuccess reaches the
        // same adapter that is attached to rl_code just below.
        loadVinInfo()
        rl_code.adapter = getAdapter()
        rl_code.layoutManager = LinearLayoutManager(activityContext)
    }

    private val adapterLazy = lazy { VinCodeAdapter(activityContext, R.layout.item_vincodedetail, ArrayList()) }


    fun getAdapter() = adapterLazy.value

    fun loadVinInfo() {
        showDefaultLoading()

        ServiceFactory.getService().decodeVin(vinCode)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<VinCodeResult>>() {
                override fun onFail2(code: Int, message: String?) {
                    super.onFail2(code, message)
                    disMissLoading()
                    showToast("网络开小差呢！")
                }

                override fun onSuccess(result: ResultBase<VinCodeResult>) {
                    disMissLoading()
                    // On success the toast shows the server's msg, whatever its content.
                    showToast(result.msg)
                    val obj =result.obj
                    // morcinjc collects color, door and seat, each added only when it is not the
                    // empty string and each followed by its suffix and three spaces. For example,
                    // door "4", seat "5" and an empty color give "4门   5座   ", and the level is
                    // appended after that.
                    var morcinjc = "";
                   if(obj.result!=null){
                       val result = obj.result;
                       tv_brand.text=result.vehicle
                       tv_car_type1.text=result.displacement+"   "+result.intake+"   "+result.emission_standard;
                       if(result.body_color!=""){
                           morcinjc+=result.body_color + "色   "
                       }
                       if(result.door!=""){
                           morcinjc+=result.door + "门   "
                       }
                       if(result.seat!=""){
                           morcinjc+=result.seat + "座   "
                       }

                       tv_car_type2.text=morcinjc + result.level;
                       // driver_type and transmission_name are joined with no separator between
                       // them.
                       tv_car_type3.text=result.transmission_type+"   "+result.driver_type+ result.transmission_name;

                       // When match_models is null, setData is not called, so the adapter keeps
                       // its current list.
                       if(obj.result.match_models!=null)getAdapter().setData(obj.result?.match_models)
                   }

                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    disMissLoading()
                    showToast("网络开小差呢！")
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vincodelist
    }

    // Each row shows the model picture through loadRoundedCornerImage, then factory and series
    // joined by four spaces, then the model name, then the price after a fixed label.
    inner class VinCodeAdapter(
        context: Context?,
        layoutId: Int,
        datas: ArrayList<VinCodeDetail>
    ) :
        BaseRecyclerAdapter<VinCodeDetail>(context, layoutId, datas) {
        override fun convert(holder: ViewHolder?, t: VinCodeDetail, position: Int) {
            if (holder != null) {
                holder.getView<ImageView>(R.id.img).loadRoundedCornerImage(t.pic, 6)
                holder.getView<TextView>(R.id.producer).text = t.factory+"    "+t.series
                holder.getView<TextView>(R.id.define_en).text = t.model
                holder.getView<TextView>(R.id.price).text = "指导价: "+t.price;
            }
        }
    }

}
