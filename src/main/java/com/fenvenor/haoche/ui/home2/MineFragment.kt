/*
 * Builds the merchant's "mine" screen: it wires the layout's entries to the screens they open,
 * fills the profile header from the App's cached userInfo and keeps that header current. Data
 * moves in one chain: refreshMsgBadge asks AccountManager to refresh the user, a result then
 * triggers fetchMyInfo, and fetchMyInfo merges the store info into app.userInfo and posts an
 * update through EventPoster. updateUI receives EventBus events only between onViewCreated and
 * onDestroyView, and it redraws the header or the version badge depending on the event key. The
 * store-application and project-management entries both ask the server for the current
 * ShopApplyInfo before they choose where to go.
 */
package com.fenvenor.haoche.ui.home2

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.flyco.tablayout.widget.MsgView
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.EmptyResultCallback
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.MyInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.ShopApplyInfo
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ui.ChooseIdentityActivity
import com.fenvenor.haoche.ui.FeedBackActivity
import com.fenvenor.haoche.ui.common.bind.BindAccountActivity
import com.fenvenor.haoche.ui.common.integral.IntegralShopActivity
import com.fenvenor.haoche.ui.common.integral.PurchaseOrderActivity
import com.fenvenor.haoche.ui.common.pay.MIntegralInActivity
import com.fenvenor.haoche.ui.common.pay.MMoneyInActivity
import com.fenvenor.haoche.ui.common.pay.MMoneyOutActivity
import com.fenvenor.haoche.ui.common.setting.ChangePasswordActivity
import com.fenvenor.haoche.ui.m.activity.ClientActivity
import com.fenvenor.haoche.ui.m.activity.MContactUsActivity
import com.fenvenor.haoche.ui.m.activity.MHelpCenterActivity
import com.fenvenor.haoche.ui.m.activity.MWallActivity
import com.fenvenor.haoche.ui.m.activity.ShopApplyActivity
import com.fenvenor.haoche.ui.m.activity.ShopEditActivity
import com.fenvenor.haoche.ui.m.activity.coupon.CouponActivity
import com.fenvenor.haoche.ui.member.activity.project.MServerProgActivity
import com.fenvenor.haoche.ui.m.activity.review.MReviewResultActivity
import com.fenvenor.haoche.ui.m.activity.review.MReviewWaitActivity
import com.fenvenor.haoche.ui.m.activity.review.MShopReviewWaitActivity
import com.fenvenor.haoche.ui.m.activity.technicianInfo.MJishiManagerActivity
import com.fenvenor.haoche.ui.m.activity.writeoff.StatisticsOfWrittenOffAmountActivity
import com.fenvenor.haoche.ui.m.activity.writeoff.WriteOffRecordsActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.ActivityStackManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.JPushAliasHelper
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RoundImageView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.header.MaterialHeader
import java.math.RoundingMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen fragment whose header, badge and pull-to-refresh state all read from views looked up with
 * requireView, so each of those paths needs the view to exist.
 */
class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_mmy
    }

    /**
     * Sets up listeners, draws the header, configures pull-to-refresh and starts the first
     * refresh, all through requireView, so it must run after the view is created.
     */
    override fun initData() {
        //门店
        requireView().findViewById<TextView>(R.id.tvMyStore).clickWithTrigger {
           ShopEditActivity.start3(mContext)
        }
        requireView().findViewById<TextView>(R.id.tv_edit_mmyinfo).clickWithTrigger {
           ShopEditActivity.start3(mContext)
        }
        //我的钱包
        requireView().findViewById<RelativeLayout>(R.id.rl_wall).click {
          MWallActivity.start(mContext)
        }

        requireView().findViewById<TextView>(R.id.tv_wall_in).click {
           MMoneyInActivity.start(mContext)
        }
        requireView().findViewById<TextView>(R.id.tv_wall_out).click {
            MMoneyOutActivity.launch(mContext)
        }
        requireView().findViewById<TextView>(R.id.tv_integral_in).click {
            MIntegralInActivity.start(mContext)
        }

        requireView().findViewById<TextView>(R.id.tv_integral_shop).click {
            IntegralShopActivity.launch(mContext, 2)
        }
        //核销
        requireView().findViewById<TextView>(R.id.tvVerificationAmountStatistics).click {
            StatisticsOfWrittenOffAmountActivity.start(mContext)
        }
        requireView().findViewById<TextView>(R.id.tvVerificationOrder).click {
            WriteOffRecordsActivity.start(mContext)
        }
        //地址管理
        requireView().findViewById<TextView>(R.id.tvShippingAddress).click {
        }
        //车配件云服
        requireView().findViewById<TextView>(R.id.tv_chebeijianyunfu).clickWithTrigger {
            // Parsing and converting back yields the same address string that the web config
            // expects.
            val url=Uri.parse("https://www.autoafs.com/").toString()
            val config= WebViewConfig().apply {
                this.url=url
                this.title="车配件云服"
                this.showTitleBar=false
            }
            // Launched with the application instance rather than mContext.
            WebViewActivity.launch(App.getInstance(),config,1)
        }
        requireView().findViewById<TextView>(R.id.tv_integralorder).clickWithTrigger {
            // Passes the current user's id so the order list is scoped to that account.
            PurchaseOrderActivity.start(mContext,app.userId)
        }
        //门店申请，按认证与审核状态跳转
        requireView().findViewById<TextView>(R.id.tvStoreApplication).clickWithTrigger {
            // The route depends on a fresh server answer: isCertification 2 goes straight to the
            // application form; otherwise checkStatus 0, 1 and 2 open the three review screens,
            // and anything else opens the form. Example: isCertification 1 with checkStatus 2
            // opens MReviewWaitActivity with info.id and info.phone. A null info gives null for
            // both checks and ends in the form.
            fetchShopApply { info ->
                if (info?.isCertification == 2) {
                    ShopApplyActivity.launch(mContext, null)
                } else {
                    when(info?.checkStatus) {
                       // context?.let skips navigation if the fragment is detached by the time the
                       // response arrives.
                       0 -> context?.let { MShopReviewWaitActivity.launch(it) }
                       1 -> MReviewResultActivity.launch(mContext)
                       // info!! cannot throw here, because info?.checkStatus can only equal 2 when
                       // info is non-null.
                       2 -> context?.let { MReviewWaitActivity.start(it,info!!.id,info.phone) }
                        else -> {
                            ShopApplyActivity.launch(mContext, null)
                        }
                    }
                }
            }
        }

        //客户管理
        requireView().findViewById<TextView>(R.id.tv_m_customermanager).clickWithTrigger {
            ClientActivity.start(mContext)
        }
        //优惠券管理
        requireView().findViewById<TextView>(R.id.tv_m_couponmanager).clickWithTrigger {
            CouponActivity.start(mContext)
        }
        //评论
        requireView().findViewById<TextView>(R.id.tvComment).clickWithTrigger {
            IntegralShopActivity.launch(mContext, 2)
        }
        //帮助中心
        requireView().findViewById<TextView>(R.id.tv_m_helpcenter).clickWithTrigger {
            MHelpCenterActivity.start(mContext)
        }

        //项目管理
        requireView().findViewById<TextView>(R.id.tv_m_promanager).clickWithTrigger {
            // Project management opens only when both isCertification and checkStatus are 1.
            // Example: isCertification 1 with checkStatus 0, or a null info, shows the toast
            // instead.
            fetchShopApply { info ->
                if (info?.isCertification == 1 && info?.checkStatus == 1) {
                    MServerProgActivity.start(mContext)
                } else {
                    showToast("当前门店未认证，不可添加服务项目")
                }
            }
        }
        //技师管理
        requireView().findViewById<TextView>(R.id.tv_m_jishimanager).clickWithTrigger {
            MJishiManagerActivity.start(mContext)
        }
        //意见反馈
        requireView().findViewById<TextView>(R.id.tv_m_advise).clickWithTrigger {
            FeedBackActivity.launch(mContext)
        }
        //联系我们
        requireView().findViewById<TextView>(R.id.tv_m_contactus).clickWithTrigger {
            MContactUsActivity.start(mContext)
        }
        requireView().findViewById<TextView>(R.id.tv_m_editpwd).clickWithTrigger {
            ChangePasswordActivity.start(mContext)
        }
        requireView().findViewById<TextView>(R.id.tvBindAccount).click {
            BindAccountActivity.launch(mContext)
        }
        //检测版本
        requireView().findViewById<TextView>(R.id.tv_check_version).clickWithTrigger {
            AccountManager.getInstance().checkAppVersion(mContext, true)
        }
        //退出登录
        requireView().findViewById<TextView>(R.id.tvlogout).clickWithTrigger {
            // Logout order: clear the token and the cached user, post the update so listeners see
            // the logged-out state, close every activity in the stack, then launch the identity
            // chooser last so it is started after the stack is cleared.
            AccountManager.getInstance().saveToken(null)
            App.getInstance().userInfo = null
            EventPoster.getInstance().postUserInfoUpdate()
            ActivityStackManager.getInstance().finishAll()
            // 退出后请求清理别名
            JPushAliasHelper.setAlias("")
            ChooseIdentityActivity.launchWithType(mContext)
        }
        // Draws the header from cached data right away, before any network refresh completes.
        refreshUserView()
        //初始化PtrFrameLayout的设置
        val ptr = requireView().findViewById<PtrFrameLayout>(R.id.ptrLayout)
        // The MaterialHeader is both the header view and a UI handler, so it tracks the pull
        // gesture and the refresh animation.
        val header = MaterialHeader(ptr.context)
        ptr.headerView = header
        ptr.addPtrUIHandler(header)
        ptr.setPtrHandler(object : PtrDefaultHandler() {
            // A pull starts refreshMsgBadge, whose callbacks end the refresh.
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
               refreshMsgBadge()
            }
        })
        // The first load happens here without waiting for a pull.
        refreshMsgBadge()
    }

    /**
     * Does nothing when no user is cached, leaving the header's previous content in place.
     */
    fun refreshUserView() {
        // 获取数据
        val info = this.app!!.userInfo ?: return
        val imgUser = requireView().findViewById<RoundImageView>(R.id.img_m_userpic)
        imgUser.loadCircleImage(info.avatar)
        val tvName = requireView().findViewById<TextView>(R.id.tv_m_username)
        tvName.text = info.username
        val tvPhone = requireView().findViewById<TextView>(R.id.tv_m_userphone)
        tvPhone.text = info.mobile
        val tvUserWallet = requireView().findViewById<TextView>(R.id.tv_m_storeuser_wallet)
        // Rounds the wallet to two places with HALF_UP, so 12.345 shows "12.35". toPlainString
        // avoids exponent notation, and a null wallet sets the text to null, which displays as
        // empty.
        tvUserWallet.text = info.wallet?.setScale(2, RoundingMode.HALF_UP)?.toPlainString()
        val tvIntegral = requireView().findViewById<TextView>(R.id.tv_m_storeuser_integral)
        tvIntegral.text = "" + info.integral
    }

    override fun initImmersionBar() {
        // Uses top_view as the status bar placeholder so the header content is not drawn under the
        // status bar.
        val bar = ImmersionBar.with(this)
        bar.statusBarView(R.id.top_view)
        bar.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    /**
     * Registration is tied to the view's lifetime, which matches updateUI's use of requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops events from reaching updateUI after the view is gone.
        unregisterEventBus()
    }

    /**
     * Delivered on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        if (event.key.equals("update_user_info")) {
            refreshUserView()
        } else if (event.key.equals("REFRESH_USER_ACCOUNT_INFO")) {
            // Refetches the store info, which then posts a user-info update of its own.
            fetchMyInfo()
        } else if (event.key.equals("刷新门店申请状态")) {

        } else if (event.key.equals("updateVersionNew")) {
            // Same visibility rule as in refreshMsgBadge, applied when the version check reports a
            // result.
            val msgView = requireView().findViewById<MsgView>(R.id.msgUpdate)
            // The update badge is shown only while a newer version is available.
            msgView.visibility = if (AccountManager.getInstance().isNewVersionAvailable) View.VISIBLE else View.GONE
        }
    }

    fun lazyLoad() {
    }

    /**
     * On success, result.obj is merged into the cached UserInfo, or into a new one if none is
     * cached, and then stored back and announced. On error, onSuccess is not reached, so
     * app.userInfo stays as it was.
     */
    private fun fetchMyInfo() {
        ServiceFactory.getService().getMyStoreInfo()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<MyInfo>>() {
                override fun onSuccess(result: ResultBase<MyInfo>) {
                    val info = result.obj
                    val userInfo = app.userInfo ?: UserInfo()
                    userInfo.setMyInfo(info)
                    app.userInfo = userInfo
                    EventPoster.getInstance().postUserInfoUpdate();
                }
            }, object : ErrorConsumer() {

            })
    }

    /**
     * The callback runs only on success; on failure it is never invoked, so the click that asked
     * for the info has no effect.
     */
    private fun fetchShopApply(callback: ((ShopApplyInfo?) -> Unit)?) {
        ServiceFactory.getService().getStoreInfoByUserId()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<ShopApplyInfo>() {
                override fun onSuccess(info: ShopApplyInfo?, msg: String?) {
                    callback?.invoke(info)
                }
            })
    }

    /**
     * The badge is set at once from the cached flag, and then the user info is refreshed over the
     * network.
     */
    private fun refreshMsgBadge() {
        val msgView = requireView().findViewById<MsgView>(R.id.msgUpdate)
        msgView.visibility = if (AccountManager.getInstance().isNewVersionAvailable) View.VISIBLE else View.GONE
        AccountManager.getInstance().refreshUserInfo(object : EmptyResultCallback() {
            override fun onResult(base: ResultBase<*>?) {
                super.onResult(base)
                // Only a result chains into fetchMyInfo; failures and errors stop after ending the
                // refresh.
                fetchMyInfo()
                // view?. is used instead of requireView because the callback may arrive after the
                // view is destroyed. Each of the three outcomes ends the refresh, so the header
                // never stays spinning.
                view?.findViewById<PtrFrameLayout>(R.id.ptrLayout)?.refreshComplete()
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view?.findViewById<PtrFrameLayout>(R.id.ptrLayout)?.refreshComplete()
            }

            override fun onError(msg: String?) {
                super.onError(msg)
                view?.findViewById<PtrFrameLayout>(R.id.ptrLayout)?.refreshComplete()
            }
        })
    }

}
