/*
 * Builds the account screen: it sizes the header for the status bar, wires each row to an activity
 * (most behind checkLogin), and sets up pull-to-refresh. On every resume the cached App user info
 * is bound to the views first, then the owner info is fetched again. A successful fetch is merged
 * into app.userInfo and posted through EventPoster, while updateUI, an EventBus subscriber,
 * rebinds or refetches according to the event key. The tabType field is shared between the
 * qualification toggle and the order screen, and the EventBus registration spans onCreate to
 * onDestroy.
 */
package com.fenvenor.haoche.ui.cases.main

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.kproduce.roundcorners.CircleImageView
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.EmptyResultCallback
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.SharePopWindow
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ExperApplyInfo
import com.fenvenor.haoche.entity.MyInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.ext.checkLogin
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ui.FeedBackActivity
import com.fenvenor.haoche.ui.b.anli.CollectCaseListActivity
import com.fenvenor.haoche.ui.b.experts.ExpertsApplyActivity
import com.fenvenor.haoche.ui.b.experts.ExpertsApplyProgressActivity
import com.fenvenor.haoche.ui.b.order.ZiXunOrderActivity
import com.fenvenor.haoche.ui.b.question.MyPostQuestionsActivity
import com.fenvenor.haoche.ui.b.wall.BMyWallActivity
import com.fenvenor.haoche.ui.c.CAboutUsActivity
import com.fenvenor.haoche.ui.common.address.AddressListActivity
import com.fenvenor.haoche.ui.common.integral.IntegralShopActivity
import com.fenvenor.haoche.ui.common.integral.PurchaseOrderActivity
import com.fenvenor.haoche.ui.common.setting.SettingActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.dialog.CommonDialog
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.header.MaterialHeader
import java.math.RoundingMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment() {

    /**
     * Created on the first tap of tv_getintegral and then reused; each tap shows it anchored at
     * the tapped view.
     */
    val helper: SharePopWindow by lazy { SharePopWindow(mContext) }
    /**
     * Because it uses context!!, the first access must happen while the fragment is attached.
     */
    val dialog: CommonDialog by lazy { CommonDialog(context!!) }

    /**
     * Holds 0 or 1. The qualification toggle flips it, and it is passed as the last argument to
     * ZiXunOrderActivity.start; for example, one tap starting from the default text sets it to 1.
     */
    var tabType = 0

    override fun getLayoutId(): Int = R.layout.fragment_b_my

    /**
     * Every lookup goes through requireView(), so this must run after the fragment's view exists.
     */
    override fun initData() {

        requireView().findViewById<FrameLayout>(R.id.flTop).apply {
            val params = layoutParams
            // Adds the status bar height to the height the layout gives the frame so its content
            // sits below the bar; for example, 200 px plus a 72 px bar gives 272. The addition is
            // relative, so running it twice on the same view would add the height twice.
            params.height += ImmersionBar.getStatusBarHeight(this@MineFragment)
            layoutParams = params
        }
        // Gets the same increase so the background image stays the same height as flTop.
        requireView().findViewById<ImageView>(R.id.bgTop).apply {
            val params = layoutParams
            params.height += ImmersionBar.getStatusBarHeight(this@MineFragment)
            layoutParams = params
        }
        requireView().findViewById<ImageView>(R.id.iv_setting).clickWithTrigger {
            checkLogin {
                SettingActivity.start(mContext)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_change_professional_qualifications)
            .setOnClickListener {
                // The button's own text is the only record of the current mode. Both branches set
                // the same order label and hide tv_check_version; only the approve row's
                // visibility and tabType differ between them.
                if (requireView().findViewById<TextView>(R.id.tv_change_professional_qualifications).text == "切换为专家") {
                    requireView().findViewById<TextView>(R.id.tv_change_professional_qualifications)
                        .setText("切换为技师")
                    requireView().findViewById<TextView>(R.id.tvMyConsultationOrders)
                        .setText("订单查询")
                    requireView().findViewById<TextView>(R.id.tv_check_version)
                        .setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.approve).setVisibility(View.GONE)
                    tabType = 1
                } else {
                    requireView().findViewById<TextView>(R.id.tv_change_professional_qualifications)
                        .setText("切换为专家")
                    requireView().findViewById<TextView>(R.id.tvMyConsultationOrders)
                        .setText("订单查询")
                    requireView().findViewById<TextView>(R.id.tv_check_version)
                        .setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.approve).setVisibility(View.VISIBLE)
                    tabType = 0
                }
            }
        requireView().findViewById<TextView>(R.id.tv_b_order_introduce).clickWithTrigger {
            checkLogin {
                MyPostQuestionsActivity.start(mContext)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_b_my_collect).clickWithTrigger {
            checkLogin {
                CollectCaseListActivity.start(mContext)
            }
        }
        // Uses a plain click listener, unlike the rows around it that use clickWithTrigger. It
        // passes -1 and the tabType held at the moment of the click.
        requireView().findViewById<TextView>(R.id.tvMyConsultationOrders).setOnClickListener {
            checkLogin {
                ZiXunOrderActivity.start(
                    mContext,
                    -1,
                    tabType
                )
            }
        }


        requireView().findViewById<LinearLayout>(R.id.ll_b_wall).clickWithTrigger {
            checkLogin {
                BMyWallActivity.start(
                    mContext
                )
            }
        }
        // Unlike its neighbours, this row opens without a login check.
        requireView().findViewById<LinearLayout>(R.id.ll_b_integral).clickWithTrigger {
            IntegralShopActivity.launch(mContext, 1)
        }
        requireView().findViewById<TextView>(R.id.tv_b_integralorder).clickWithTrigger {
            checkLogin {
                // app.userId is read at click time, not when the listener is set.
                PurchaseOrderActivity.start(mContext, app.userId)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_address).clickWithTrigger {
            checkLogin {
                AddressListActivity.start(mContext, false)
            }
        }
        // The destination is decided by the server's answer; see checkExpertApply.
        requireView().findViewById<TextView>(R.id.approve).clickWithTrigger {
            checkExpertApply()
        }
        requireView().findViewById<TextView>(R.id.tvSuggestionsAndComplaints).clickWithTrigger {
            FeedBackActivity.launch(mContext)
        }
        requireView().findViewById<TextView>(R.id.tv_getintegral).clickWithTrigger {

            helper.showAt(it)
        }
        requireView().findViewById<TextView>(R.id.tv_aboutus).clickWithTrigger {
            CAboutUsActivity.start(mContext)
        }
        requireView().findViewById<TextView>(R.id.tv_check_version).clickWithTrigger {
            AccountManager.getInstance().checkAppVersion(mContext, true)
        }
        // The header row opens the same settings screen as iv_setting.
        requireView().findViewById<RelativeLayout>(R.id.rlHeader).clickWithTrigger {
            checkLogin {
                SettingActivity.start(mContext)
            }

        }

        // MaterialHeader is set as both the header view and a UI handler so that it animates with
        // the pull. Every pull goes to completeRefresh, and the final call runs the same routine
        // once for the initial load.
        requireView().findViewById<PtrFrameLayout>(R.id.ptrLayout).let { view ->
            val header = MaterialHeader(view.context)
            view.setHeaderView(header)
            view.addPtrUIHandler(header)

            view.setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(view: PtrFrameLayout?) {
                    completeRefresh()
                }
            })
            completeRefresh()
        }
    }

    /**
     * Used both for the first load and for every pull. When logged out, refreshComplete() runs at
     * once. When logged in, technician info is requested, its result is ignored, and
     * refreshComplete() runs 3000 ms later regardless of when the request ends.
     */
    private fun completeRefresh() {
        if (isLoggedIn()) {
            AccountManager.getInstance().loadTechnicianInfo(object : EmptyResultCallback() {
                override fun onResult(result: ResultBase<*>?) {

                }
            })
            // The view may be gone by the time the delay ends
            Handler().postDelayed({
                view?.findViewById<PtrFrameLayout>(R.id.ptrLayout)?.refreshComplete()
            }, 3000)
        } else {
            // This runs synchronously from initData or from a pull, while the view still exists.
            requireView().findViewById<PtrFrameLayout>(R.id.ptrLayout)?.refreshComplete()
        }
    }


    /**
     * Fetches the user's expert application. A null result opens the application form. A
     * Check_false status sets up the confirm dialog with the stored checkReason and a second
     * button that dismisses it and reopens the form. Any other status opens the progress screen.
     */
    private fun checkExpertApply() {
        addSubscription(ServiceFactory.getService().getMyExpertApply(null).compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<ExperApplyInfo?>() {
                override fun showError(msg: String?) {
                    super.showError(msg)
                }

                override fun onFail3(errorCode: Int, msg: String?) {
                    super.onFail3(errorCode, msg)
                }

                override fun onSuccess(obj: ExperApplyInfo?, msg: String?) {
                    LogUtils.logDebugDefault("onSuccess() called with: obj = [" + obj + "], msg = [" + msg + "]")

                    if (obj == null) {
                        // context!! requires the fragment to still be attached when the response
                        // arrives.
                        ExpertsApplyActivity.start(context!!)
                    } else {
                        if (obj.checkStatus == ExperApplyInfo.Check_false) {
                            dialog.apply {
                                setContentLayout(R.layout.dialog_confirm)
                                setText(R.id.title, "申请专家审核失败")
                                setText(R.id.message, obj.checkReason)
                                setOnClickListener(R.id.dialog_bt2) {
                                    dismiss()
                                    ExpertsApplyActivity.start(this@MineFragment.context!!)
                                }
                            }
                        } else {
                            ExpertsApplyProgressActivity.start(context!!)
                        }
                    }
                }
            }))
    }


    /**
     * Returns at once when logged out, so no request is made. It is called from onResume and from
     * updateUI on the refresh key.
     */
    fun loadMyInfo() {
        if (!isLoggedIn()) {
            return
        }
        addSubscription(
            ServiceFactory.getService().myOwnerInfo
                .compose(RxSchedulers.applySchedulers()).subscribe(

                    object : ResultAction<ResultBase<MyInfo?>>() {
                        override fun onFail2(errorCode: Int, msg: String?) {
                            super.onFail2(errorCode, msg)
                        }

                        override fun onSuccess(bean: ResultBase<MyInfo?>) {
                            val info = bean.obj
                            // An existing UserInfo is updated in place; otherwise a new one is
                            // created before setMyInfo is applied, so app.userInfo is non-null
                            // after any success.
                            app.userInfo = (app.userInfo ?: UserInfo()).apply {
                                setMyInfo(info)
                            }
                            // Notifies EventBus subscribers. This fragment rebinds only when an
                            // event arrives with the update_user_info key in updateUI.
                            EventPoster.getInstance().postUserInfoUpdate()
                        }
                    }, object : ErrorConsumer() {
                        override fun showError(msg: String) {
                            super.showError(msg)
                        }
                    }
                )
        )

    }

    /**
     * Reads the App singleton rather than a fragment field. With null user info only the two
     * badges are hidden; the avatar, name and counters keep whatever they showed before.
     */
    private fun bindUserInfo() {
        val app: App = App.getInstance()
        val userInfo: UserInfo? = app.userInfo
        if (userInfo == null) {
            requireView().findViewById<TextView>(R.id.tvpersonal).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvtechnician).visibility = View.GONE
        } else {
            requireView().findViewById<CircleImageView>(R.id.civAvatar)
                .loadCircleImage(userInfo.avatar)
            requireView().findViewById<TextView>(R.id.tvUserName).text = userInfo.username

            requireView().findViewById<TextView>(R.id.tvpersonal).visibility = View.VISIBLE
            // A value of 1 or 0 selects the badge text; any other value hides the badge that was
            // just made visible.
            when (userInfo.isStores) {
                1 -> {
                    requireView().findViewById<TextView>(R.id.tvpersonal).text = "门店"
                }

                0 -> {
                    requireView().findViewById<TextView>(R.id.tvpersonal).text = "个人"
                }

                else -> {
                    requireView().findViewById<TextView>(R.id.tvpersonal).visibility = View.GONE
                }

            }
            requireView().findViewById<TextView>(R.id.tvtechnician).visibility = View.VISIBLE
            // Role 1 shows the qualification toggle and role 0 hides it. Any other role hides the
            // badge but leaves the toggle as it was.
            when (userInfo.roleCode) {
                1 -> {
                    requireView().findViewById<TextView>(R.id.tvtechnician).text = "专家"
                    requireView().findViewById<TextView>(R.id.tv_change_professional_qualifications)
                        .visibility = View.VISIBLE
                }

                0 -> {
                    requireView().findViewById<TextView>(R.id.tvtechnician).text = "技师"
                    requireView().findViewById<TextView>(R.id.tv_change_professional_qualifications)
                        .visibility = View.GONE
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tvtechnician).visibility = View.GONE
                }
            }

            // Rounds to two decimals, half up: 12.345 becomes "12.35", 3 becomes "3.00", and a
            // null wallet shows "0.00". toPlainString keeps the text out of exponent notation.
            requireView().findViewById<TextView>(R.id.tvWallet).text =
                if (userInfo.wallet != null) userInfo.wallet.setScale(
                    2,
                    RoundingMode.HALF_UP
                ).toPlainString() else "0.00"
            // The counters are shown through toString with no formatting.
            requireView().findViewById<TextView>(R.id.tvCouponNum).text =
                userInfo.couponNum.toString()
            requireView().findViewById<TextView>(R.id.tvintegral).text =
                userInfo.integral.toString()

        }
    }

    override fun onResume() {
        super.onResume()
        // Cached data is bound first so the screen shows at once, and the network fetch then
        // refreshes it.
        bindUserInfo()
        loadMyInfo()
    }

    override fun initImmersionBar() {
        // titleBar makes ImmersionBar offset the titleBar view by the status bar height.
        ImmersionBar.with(this)
            .titleBar(R.id.titleBar)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration lasts from onCreate to onDestroy, so events can arrive while the view is
        // not created or already destroyed; updateUI allows for that.
        registerEventBus()
        if (arguments != null) {
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * MAIN thread mode keeps the view access in bindUserInfo on the UI thread. The refresh key
     * triggers a fetch even without a view, because loadMyInfo touches no views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String?>) {
        // Without a view (not yet created, or already destroyed) the info is bound on the next resume.
        if ("update_user_info" == event.key && view != null) {
            bindUserInfo()
        }
        if (event.key.equals("REFRESH_USER_ACCOUNT_INFO")) {
            loadMyInfo()
        }
    }

}
