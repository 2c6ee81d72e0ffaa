/*
 * Builds the home page's function grid as a section with a header, a footer and eight icon cells.
 * The header wires shortcut buttons: the expert-apply status check, VIN camera scanning,
 * buy-and-sell, posting a question and finding an expert. Cell clicks dispatch on the cell
 * position to screens, a web page or a service request. A service request runs in two steps.
 * startServiceRequest shows the fragment's loading indicator, fetches a recommended service, opens
 * a chat with it and then calls requestServiceDetail with the returned id. checkExpertStatus picks
 * one of three screens from the user's expert application.
 */
package com.fenvenor.haoche.ui.home.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.kernal.smartvision.activity.SmartvisionCameraActivity
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.entity.ExperApplyInfo
import com.fenvenor.haoche.entity.FunctionInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.ServiceInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.im.session.ChatNavigator
import com.fenvenor.haoche.ui.b.experts.ExpertsApplyActivity
import com.fenvenor.haoche.ui.b.experts.ExpertsApplyProgressActivity
import com.fenvenor.haoche.ui.b.others.FaultCodeDiagnosisActivity
import com.fenvenor.haoche.ui.b.others.epc.EPCBrandsListlActivity
import com.fenvenor.haoche.ui.b.question.PostQuestionActivity
import com.fenvenor.haoche.ui.common.brand.BrandScreeningActivity
import com.fenvenor.haoche.ui.common.integral.IntegralShopActivity
import com.fenvenor.haoche.ui.home.HomeFragment
import com.fenvenor.haoche.util.CommonUtils
import com.fenvenor.haoche.util.ImageLoader2
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.dialog.CommonDialog
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class HomeFunctionAdapter(private val context: Context, val bHomeFragment: HomeFragment) :
    Section(
        SectionParameters.builder()
            .headerResourceId(R.layout.section_function_header)
            .footerResourceId(R.layout.section_footer)
            .itemResourceId(R.layout.section_function).build()
    ) {

    /**
     * The first number of each entry equals its list index, but click dispatch uses the cell
     * position, so reordering entries changes which action a cell triggers.
     */
    private val functions = arrayListOf(
        FunctionInfo(0, R.mipmap.icon_home_epc, "EPC查询"),
        FunctionInfo(1, R.mipmap.icon_home_circuitry, "电路图查询"),
        FunctionInfo(2, R.mipmap.icon_home_maintain_hand_book, "维修手册"),
        FunctionInfo(3, R.mipmap.icon_home_code, "故障码诊断"),
        FunctionInfo(4, R.mipmap.icon_home_chebeijian, "买配件"),
        FunctionInfo(5, R.mipmap.icon_home_skill, "电脑版专修"),
        FunctionInfo(6, R.mipmap.icon_home_gearbox, "变速箱专修"),
        FunctionInfo(7, R.mipmap.icon_home_exchange, "积分兑换")
    )

    /**
     * Lazy, so one dialog is built on first use and reused afterwards. The fragment's context!!
     * throws if the fragment is not attached at that moment.
     */
    val dialog: CommonDialog by lazy { CommonDialog(bHomeFragment.context!!) }

    /**
     * One cell per entry, so eight cells.
     */
    override fun getContentItemsTotal(): Int {
        return functions.size
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(context, view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        holder?.run {
            val viewHolder = this as ViewHolder
            // Opens nothing directly; the server's answer to checkExpertStatus decides which
            // screen follows.
            viewHolder.getView<AppCompatTextView>(R.id.tvApplyForSpecialist).setOnClickListener {
                checkExpertStatus()
            }
            viewHolder.getView<AppCompatTextView>(R.id.tvVinDiscern).setOnClickListener {
                val intent =
                    Intent(context.applicationContext, SmartvisionCameraActivity::class.java)
                // Started from the fragment, so the scan result arrives in the fragment's
                // onActivityResult with request code 101.
                bHomeFragment.startActivityForResult(intent, 101)
            }
            // A shared singleton listener, so binding the header again creates no new listener.
            viewHolder.getView<AppCompatTextView>(R.id.tvBuyAndSellCars).setOnClickListener(BuyAndSellClickListener)
            viewHolder.getView<AppCompatImageView>(R.id.onlineConsultation)
                .setOnClickListener {
                    PostQuestionActivity.start(context)
                }
            viewHolder.getView<AppCompatImageView>(R.id.findAnExpert)
                .setOnClickListener {
                    // Request code 199 also routes the result to the fragment.
                    BrandScreeningActivity.start(bHomeFragment ,199,false)
                }
        }

    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        // Nothing to bind; the cast throws ClassCastException only if the holder is not this
        // library's ViewHolder.
        holder as ViewHolder
    }

    override fun getFooterViewHolder(view: View?): RecyclerView.ViewHolder {
        return ViewHolder(context, view)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(context, view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder?.run {
            val viewHolder = this as ViewHolder
            val image = viewHolder.getView<AppCompatImageView>(R.id.imageview)
            val tvTitle = viewHolder.getView<TextView>(R.id.title)
            // The position is relative to this section's items, so 0 to 7 index directly into
            // functions.
            val item = functions[position]
            ImageLoader2.loadImage(context, image, item.img)
            tvTitle.text = item.title
            viewHolder.convertView.clickWithTrigger {
                when (position) {
                    0 -> {
                        EPCBrandsListlActivity.start(adapterContext)
                    }
                    // Positions 5 and 6 share one flow and differ only in the service type sent: 2
                    // or 3.
                    5 -> {
                        startServiceRequest(2)
                    }
                    6 -> {
                        startServiceRequest(3)
                    }
                    3 -> {
                        FaultCodeDiagnosisActivity.start(adapterContext)
                    }
                    4 -> {
                        // Launched with the application instance rather than the adapter's
                        // context.
                        WebViewActivity.launch(
                            App.getInstance(), WebViewConfig().apply {
                                url = Uri.parse("https://www.autoafs.com/").toString()
                                title = "买配件"
                            }, 1
                        )
                    }
                    7 -> {
                        IntegralShopActivity.launch(adapterContext,1)
                    }
                }
            }
        }
    }

    /**
     * A loading indicator is shown first, and success, failure and error each dismiss it. The
     * request asks for the given serviceType.
     */
    fun startServiceRequest(serviceType: Int) {
        bHomeFragment?.showLoading("请等待..")
        ServiceFactory.getService().getRecommendedServices(serviceType)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<ServiceInfo>>() {
                override fun onSuccess(result: ResultBase<ServiceInfo>) {
                    bHomeFragment?.disMissLoading()
                    // The chat opens before the detail request, and both use the same returned
                    // object; the !! on the next line throws if the result carries no object.
                    ChatNavigator.startChat(adapterContext, result.obj?.id, result.obj?.nickName)
                    requestServiceDetail(result.obj!!.id)

                }
                // On a server-reported failure the indicator is dismissed and the server message
                // is toasted.
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    bHomeFragment?.disMissLoading()
                    CommonUtils.showToast(msg)
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    super.showError(msg)
                    bHomeFragment?.disMissLoading()
                    CommonUtils.showToast(msg)
                }
            })
    }

    /**
     * Nothing waits for this request: ServiceInfoSubscriber does nothing on success, and errors go
     * to ErrorSubscriber.
     */
    fun requestServiceDetail(id: String) {
        ServiceFactory.getService().getFirstSendService(id)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(ServiceInfoSubscriber(), ErrorSubscriber())
    }

    /**
     * A null record means no application exists, so the apply screen opens. A record with status
     * Check_false fills the dialog with the rejection reason, and its dialog_bt2 button dismisses
     * the dialog and reopens the apply screen. Any other status opens the progress screen.
     */
    private fun checkExpertStatus() {
        ServiceFactory.getService().getMyExpertApply(null)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<ExperApplyInfo>() {
                override fun showError(msg: String?) {
                    super.showError(msg)
                }

                override fun onFail3(code: Int, msg: String?) {
                    super.onFail3(code, msg)
                }

                override fun onSuccess(obj: ExperApplyInfo?, msg: String?) {
                    LogUtils.logDebugDefault("onSuccess() called with: obj = [$obj], msg = [$msg]")
                    if (obj == null) {
                        ExpertsApplyActivity.start(adapterContext)
                    } else if (obj.checkStatus == ExperApplyInfo.Check_false) {
                        // The dialog is a single reused instance, so its layout and texts are set
                        // again on each rejected result.
                        dialog.setContentLayout(R.layout.dialog_confirm)
                        dialog.setText(R.id.title, "申请专家审核失败")
                        dialog.setText(R.id.message, obj.checkReason)
                        dialog.setOnClickListener(R.id.dialog_bt2) {
                            dialog.dismiss()
                            ExpertsApplyActivity.start(adapterContext)
                        }
                    } else {
                        ExpertsApplyProgressActivity.start(adapterContext)
                    }

                }
            })
    }

    /**
     * Exposes the constructor context so the anonymous callbacks and click lambdas can refer to
     * it.
     */
    val adapterContext: Context
        get() = context


}
