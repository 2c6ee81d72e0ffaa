/*
 * Shows one expert's profile, lets the user pick one of four consultation types, and places an
 * order for the chosen type. The companion start passes the expert id as an intent extra, and
 * initView reads it and starts the detail fetch. The fetch fills expert and payPrices, which the
 * four selector handlers and createOrder read later, so both depend on that fetch having finished.
 * Tapping the bottom label calls createOrder. On success it opens a chat, a video call or a voice
 * call. Its failure codes show a dialog that can open the order list.
 */
package com.fenvenor.haoche.ui.b.experts

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.BOrderInfo
import com.fenvenor.haoche.entity.ExpertInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ext.setChildrenSelected
import com.fenvenor.haoche.im.session.ChatNavigator
import com.fenvenor.haoche.ui.b.order.ZiXunOrderActivity
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_specialist_detail.*
import java.math.BigDecimal

class ExpertDetailActivity : BaseActivity() {
    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context, ExpertDetailActivity::class.java)
            // The "expertid" key must match the one read back in initView.
            intent.putExtra("expertid", id)
            context.startActivity(intent)
        }
    }

    /**
     * Used only to fetch the detail; createOrder sends expert?.userId instead.
     */
    private var expertId: String? = null
    /**
     * Ranges 0 to 3 and serves two purposes: it indexes payPrices and is sent to the server as the
     * consultation type. 0 is picture-and-text, 1 video, 2 phone and 3 on-site support.
     */
    var selectedType = 0
    var expert: ExpertInfo? = null
    /**
     * Position in this list matches selectedType. It stays empty until the detail request
     * succeeds.
     */
    var payPrices = ArrayList<ExpertInfo.PayPrice>()
    override fun getLayoutId(): Int {
        return R.layout.activity_specialist_detail
    }

    override fun initView() {
        expertId = intent.getStringExtra("expertid")
        // The request is asynchronous, so its result arrives after the performClick below has
        // already run against an empty payPrices.
        loadExpertDetail(expertId)
        topbar.setOnTopBarViewClickListener(this)
        // All four selector handlers follow the same pattern. Each marks its own children
        // selected, clears the other three, sets selectedType and moves the highlight background;
        // resource 0 removes the background.
        zxwd.clickWithTrigger {
            zxwd.setChildrenSelected(true)
            spgt.setChildrenSelected(false)
            dhgt.setChildrenSelected(false)
            xczc.setChildrenSelected(false)
            selectedType = 0
            zxwd.setBackgroundResource(R.drawable.gradual_specialist)
            spgt.setBackgroundResource(0)
            dhgt.setBackgroundResource(0)
            xczc.setBackgroundResource(0)
            // Skips the label update when prices have not loaded yet, so an early tap changes only
            // the selection.
            if (payPrices.size > 0) {
                tv_bottom.text = "图文咨询 ¥${payPrices[0].price}元/${payPrices[0].frequency}条"
            }
        }

        spgt.clickWithTrigger {
            spgt.setChildrenSelected(true)
            zxwd.setChildrenSelected(false)
            dhgt.setChildrenSelected(false)
            xczc.setChildrenSelected(false)
            selectedType = 1
            spgt.setBackgroundResource(R.drawable.gradual_specialist)
            zxwd.setBackgroundResource(0)
            dhgt.setBackgroundResource(0)
            xczc.setBackgroundResource(0)
            if (payPrices.size > 1) {
                tv_bottom.text = "视频咨询 ¥${payPrices[1].price}元/${payPrices[1].frequency}分钟"
            }
        }

        dhgt.clickWithTrigger {
            dhgt.setChildrenSelected(true)
            zxwd.setChildrenSelected(false)
            spgt.setChildrenSelected(false)
            xczc.setChildrenSelected(false)
            selectedType = 2
            dhgt.setBackgroundResource(R.drawable.gradual_specialist)
            zxwd.setBackgroundResource(0)
            spgt.setBackgroundResource(0)
            xczc.setBackgroundResource(0)
            if (payPrices.size > 2) {
                tv_bottom.text = "电话咨询 ¥${payPrices[2].price}元/${payPrices[2].frequency}分钟"
            }
        }

        xczc.clickWithTrigger {
            xczc.setChildrenSelected(true)
            dhgt.setChildrenSelected(false)
            zxwd.setChildrenSelected(false)
            spgt.setChildrenSelected(false)
            selectedType = 3
            xczc.setBackgroundResource(R.drawable.gradual_specialist)
            dhgt.setBackgroundResource(0)
            zxwd.setBackgroundResource(0)
            spgt.setBackgroundResource(0)

            // Only this handler has a fallback. With three or fewer prices it shows "暂无", but
            // selectedType still becomes 3, so tapping the bottom label still orders type 3.
            if (payPrices.size > 3) {
                tv_bottom.text = "现场支持 ¥${payPrices[3].price}元/${payPrices[3].frequency}分钟"
            } else {
                tv_bottom.text = "暂无"
            }
        }
        // Puts the screen into its starting state with type 0 selected.
        zxwd.performClick()

        tv_bottom.clickWithTrigger {
            // Sends the expert's userId, which is null until the detail has loaded.
            createOrder(expert?.userId, selectedType)
        }
    }

    /**
     * Asks the server to create an order of the given type for this expert. The typed result
     * decides what follows: success starts the matching session, and known failure codes show a
     * dialog pointing to existing orders.
     */
    fun createOrder(expertId: String?, consultationType: Int) {
        addSubscription(
            ServiceFactory.getService().addTechnicianOrder(expertId, consultationType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<BOrderInfo>>() {
                    // Has branches for types 0 to 2 only, so a successful on-site order (3) just
                    // dismisses loading.
                    override fun onSuccess(result: ResultBase<BOrderInfo>) {
                        disMissLoading()
                        when (consultationType) {
                            0 -> {
                                // Passes the new order's id and expert id along with the peer's
                                // account and display name.
                                ChatNavigator.startChat(
                                    mContext, expert?.userId, expert?.expertName,
                                    result.obj.id, result.obj.expertId
                                )
                            }
                            1 -> {
                                AVChatKit.outgoingCall(
                                    this@ExpertDetailActivity,
                                    expert?.userId,
                                    UserInfoHelper.getUserDisplayName(expert?.userId),
                                    AVChatType.VIDEO.getValue(), 1
                                )
                                // Stores the order id on the shared call options after the video
                                // call is launched; the voice branch below does not set it.
                                AVChatKit.getAvChatOptions().orderId = result.obj.id
                            }
                            2 -> {
                                AVChatKit.outgoingCall(
                                    this@ExpertDetailActivity,
                                    expert?.userId,
                                    UserInfoHelper.getUserDisplayName(expert?.userId),
                                    AVChatType.AUDIO.getValue(), 1
                                )
                            }
                        }
                    }

                    // Calls the base handling first, then clears the loading state.
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        disMissLoading()
                    }

                    // data is untyped. When it is not a BOrderInfo, typex stays empty and the
                    // message has no type name. For example, consultation 1 gives "上次视频咨询未结束".
                    override fun onFailWithData(code: Int, msg: String, data: Any?) {
                        var typex = ""
                        if (data is BOrderInfo) {
                            when (data.consultation) {
                                0 -> typex = "图文咨询"
                                1 -> typex = "视频咨询"
                                2 -> typex = "电话咨询"
                                else -> typex = "现场支持"
                            }
                        }
                        // 202 and 203: an earlier consultation is still open; any other code: an unpaid order exists
                        if (code == 202) {
                            // All three dialogs open ZiXunOrderActivity with the same arguments
                            // (-1, 0). The cancel listener is empty, so that button only closes
                            // the dialog.
                            AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("上次${typex}未结束，请先结束")
                                .setPositiveButton(
                                    "查看"
                                ) { _, _ ->
                                    ZiXunOrderActivity.start(
                                        mContext,
                                        -1, 0
                                    )
                                }
                                .setNegativeButton(
                                    "取消",
                                    DialogInterface.OnClickListener { di, i -> })
                                .show()
                        } else if (code == 203) {
                            AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("您有订单未结束，是否前往查看")
                                .setPositiveButton(
                                    "查看"
                                ) { _, _ ->
                                    ZiXunOrderActivity.start(
                                        mContext,
                                        -1, 0
                                    )
                                }
                                .setNegativeButton(
                                    "取消",
                                    DialogInterface.OnClickListener { di, i -> })
                                .show()
                        } else {
                            // Reached for every code other than 202 and 203. The positive button
                            // is labelled for payment but opens the same order list.
                            AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("您有一笔订单未支付")
                                .setPositiveButton("支付"
                                ) { _, _ ->
                                    ZiXunOrderActivity.start(
                                        mContext,
                                        -1, 0
                                    )
                                }
                                .setNegativeButton("取消",
                                    DialogInterface.OnClickListener { di, i -> })
                                .show()
                        }
                    }
                }, object : ErrorConsumer() {
                    // Transport or parsing errors end here: the message is shown and loading is
                    // cleared.
                    override fun showError(msg: String) {
                        showToast(msg)
                        disMissLoading()
                    }
                })
        )
    }

    /**
     * Fetches the expert's profile and prices and renders them. It must succeed before ordering
     * can pick a correct type price or peer account.
     */
    fun loadExpertDetail(expertId: String?) {
        // Returns before showing any loading indicator, so nothing needs dismissing on this path.
        if (expertId.isNullOrEmpty()) {
            showToast("专家信息获取失败")
            return
        }
        showDefaultLoading()
        addSubscription(
            ServiceFactory.getService().getExpertDetail(expertId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<ExpertInfo>>() {
                    override fun onSuccess(result: ResultBase<ExpertInfo>) {
                        disMissLoading()
                        // A null obj leaves the screen and expert unchanged.
                        result.obj?.let {
                            expert = it
                            expert?.let {
                                img.loadCircleImage(it.expertAvatar)
                                cartype.text = it.carTypeName
                                content.text = "擅长：${it.maintenanceItemNames}"
                                size.text = "${it.serviceCount}"
                                // Goes through the value's string form, so a null or non-numeric
                                // rate becomes 0. The value is multiplied by 100 and trailing
                                // zeros are stripped. For example, 0.95 becomes 95.00 and shows
                                // "95"; 0.875 becomes 87.500 and shows "87.5".
                                evalued.text = "${(it.positiveRate.toString().toBigDecimalOrNull()
                                    ?: BigDecimal.ZERO).multiply(
                                    BigDecimal("100")
                                ).stripTrailingZeros().toPlainString()}"
                                name.text = it.expertName

                                // Only the exact value "男" picks the male icon; anything else,
                                // including null, gets the female one.
                                sex.setImageResource(if (it.sex == "男") R.drawable.icon_male_1 else R.drawable.icon_female_1)
                                // Only the exact string "YES" counts as online.
                                online.text = if (it.online == "YES") "[在线]" else "[离线]"
                                storename.text = it.storeName
                                level.text = it.expertLevel

                                // Replaces the list the selector handlers read. The lines below
                                // index entries 0 to 2 directly and entry 3 only when it exists.
                                payPrices = it.expertFees as ArrayList<ExpertInfo.PayPrice>
                                tvZxwd.text =
                                    "¥${payPrices[0].price}元/${payPrices[0].frequency}条"
                                tv_video.text =
                                    "¥${payPrices[1].price}元/${payPrices[1].frequency}分钟"
                                tv_phone.text =
                                    "¥${payPrices[2].price}元/${payPrices[2].frequency}分钟"
                                if (payPrices.size > 3) {
                                    tv_sale.text =
                                        "¥${payPrices[3].price}元/${payPrices[3].frequency}分钟"
                                }
                                // Resets the bottom label to type 0, matching the selection made
                                // by performClick at startup.
                                tv_bottom.text =
                                    "图文咨询 ¥${payPrices[0].price}元/${payPrices[0].frequency}条"
                                if (it.expertStarLevel != null) {
                                    // A null star level leaves the rating bar at its layout
                                    // default.
                                    ratingBar.rating = it.expertStarLevel.toFloat()
                                }
                            }
                        }
                    }

                    // Calls the base handling, then also shows the server message and clears
                    // loading.
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        showToast(msg)
                        disMissLoading()
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                        disMissLoading()
                    }
                })
        )

    }
}
