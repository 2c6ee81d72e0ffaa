/*
 * Builds the user-center screen: it wires each entry view to open its activity (most behind
 * checkLogin), shows the cached user from App, and loads order badge counts and the coupon count
 * from the service. initData runs once to set up clicks, bind cached user data, install the
 * pull-to-refresh handler and start the first load through updateOrderBadges. updateOrderBadges
 * starts refreshAccountInfo, which on success calls fetchUserInfo; that stores the owner info into
 * app.userInfo and posts an update through EventPoster. updateUI receives EventBus events on the
 * main thread and rebinds views by event key. The pull-to-refresh spinner is ended only from
 * refreshAccountInfo's callbacks, or at once when no token exists.
 */
package com.fenvenor.haoche.ui.company.main

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.king.app.updater.util.AppUtils
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.EmptyResultCallback
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.SharePopWindow
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.MyInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.StatusQuantity
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.ext.checkLogin
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ui.FeedBackActivity
import com.fenvenor.haoche.ui.c.CAboutUsActivity
import com.fenvenor.haoche.ui.c.CWallActivity
import com.fenvenor.haoche.ui.c.QueryRecordsActivity
import com.fenvenor.haoche.ui.c.coupon.MyCouponActivity
import com.fenvenor.haoche.ui.mycar.MyCarListActivity
import com.fenvenor.haoche.ui.c.order.OrderListActivity
import com.fenvenor.haoche.ui.customer.order.serverorder.ServerOrderListActivity
import com.fenvenor.haoche.ui.common.address.AddressListActivity
import com.fenvenor.haoche.ui.common.bind.BindAccountActivity
import com.fenvenor.haoche.ui.common.integral.IntegralShopActivity
import com.fenvenor.haoche.ui.common.integral.PurchaseOrderActivity
import com.fenvenor.haoche.ui.common.setting.SettingActivity
import com.fenvenor.haoche.ui.m.activity.JoinStoreActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.header.MaterialHeader
import kotlinx.android.synthetic.main.fragment_cmy.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserCenterFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_cmy

    /**
     * Order matters here: sharePopWindow is created before any click handler that uses it can run,
     * cached user data is bound before any network call, and updateOrderBadges runs last so the
     * first load uses the refresh handler's path.
     */
    override fun initData() {
        topbar.setOnTopBarViewClickListener(this)
        sharePopWindow = SharePopWindow(mContext)

        // The int passed to ServerOrderListActivity.start selects a service-order category: -1 for
        // all, and 0 to 3 for the categories named in the comment beside each call.
        tvAllFwOrders.clickWithTrigger {
            checkLogin {
                //全部服务订单列表
                ServerOrderListActivity.start(mContext, -1)
            }
        }

        tvTakeARide.clickWithTrigger {
            checkLogin {
                //代驾
                ServerOrderListActivity.start(mContext, 0)
            }
        }

        tvTrailer.clickWithTrigger {
            checkLogin {
                //拖车
                ServerOrderListActivity.start(mContext, 1)
            }
        }

        tvTireChange.clickWithTrigger {
            checkLogin {
                //换轮胎
                ServerOrderListActivity.start(mContext, 2)
            }
        }

        tvReplaceTheBattery.clickWithTrigger {
            checkLogin {
                //搭电换电池
                ServerOrderListActivity.start(mContext, 3)
            }
        }

        tvBindAccount.clickWithTrigger {
            checkLogin {
                BindAccountActivity.launch(mContext)
            }
        }

        tvInsuranceEntry.clickWithTrigger {
            checkLogin {
                //保险录入
                JoinStoreActivity.start(mContext,"保险录入")
            }
        }


        // OrderListActivity.start takes a status index; the values used here are -1, 0, 2, 3 and
        // 6, so 1, 4 and 5 are not used by this screen.
        tvAllOrders.clickWithTrigger {
            checkLogin {
                OrderListActivity.start(mContext, -1)
            }
        }

        tvPendingPayment.clickWithTrigger {
            checkLogin {
                OrderListActivity.start(mContext, 0)
            }
        }

        tvToBeUsed.clickWithTrigger {
            checkLogin {
                OrderListActivity.start(mContext, 2)
            }
        }

        tvComment.clickWithTrigger {
            checkLogin {
                OrderListActivity.start(mContext, 3)
            }
        }

        tvAfterSale.clickWithTrigger {
            checkLogin {
                OrderListActivity.start(mContext, 6)
            }
        }

        llwallet.clickWithTrigger {
            checkLogin {
                //钱包
                CWallActivity.start(mContext)
            }
        }

        tvShippingAddress.clickWithTrigger {
            checkLogin {
                AddressListActivity.start(mContext, false)
            }
        }

        tvPurchaseOrder.clickWithTrigger {
            checkLogin {
                PurchaseOrderActivity.start(mContext, app.userId)
            }
        }

        tvPointsMall.clickWithTrigger {
            //积分商城
        }

        tvMyCar.clickWithTrigger {
            checkLogin {
                MyCarListActivity.start(mContext)
            }
        }

        llCoupon.clickWithTrigger {
            checkLogin {
                MyCouponActivity.start(mContext)
            }
        }

        llwodeCoupon.clickWithTrigger {
            checkLogin {
                MyCouponActivity.start(mContext, 2)
            }
        }
        ll_c_integral.clickWithTrigger {
            //积分
            checkLogin {
                IntegralShopActivity.launch(mContext, 0)
            }
        }

        tvCoupon.clickWithTrigger {
            checkLogin {
                MyCouponActivity.start(mContext)
            }
        }

        // Feedback and About Us open without checkLogin, so they work while signed out.
        tvSuggestionsAndComplaints.clickWithTrigger {
            FeedBackActivity.launch(mContext, "建议与投诉")
        }

        tvQueryTheRecords.clickWithTrigger {
            checkLogin {
                QueryRecordsActivity.start(mContext)
            }
        }

        // The clicked view is passed as the anchor for the share popup.
        tvInviteFriendsToEarnPoints.clickWithTrigger { sharePopWindow.showAt(it) }

        tvAboutUs.clickWithTrigger {
            CAboutUsActivity.start(mContext)
        }

        // Holds the version name despite the variable's name; if the package lookup throws, it
        // stays empty and the label shows only its prefix.
        var versionCode = ""
        try {
            versionCode = AppUtils.getPackageInfo(mContext).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        tvVersionNumber.text = "当前版本：$versionCode"

        tv_check_version.clickWithTrigger{
            AccountManager.getInstance().checkAppVersion(mContext,true)
        }

        tvSetting.clickWithTrigger {
            checkLogin {
                SettingActivity.start(mContext)
            }
        }

        imageUserPhoto.clickWithTrigger {
            checkLogin {
                SettingActivity.start(mContext)
            }
        }

        tvUserName.clickWithTrigger {
            checkLogin {
                SettingActivity.start(mContext)
            }
        }

        bindUserInfo()

        // The MaterialHeader is both the header view and a UI handler, so it follows pull
        // progress; a pull calls updateOrderBadges, which ends the refresh either at once when
        // logged out or through refreshAccountInfo's callbacks.
        ptrLayout.apply {
            val header = MaterialHeader(context)
            setHeaderView(header)
            addPtrUIHandler(header)
            setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    updateOrderBadges()
                }
            })
        }
        updateOrderBadges()

    }

    override fun onTopBarRightClick() {
        checkLogin {
            SettingActivity.start(mContext)
        }
    }

    /**
     * lateinit: it is read only by the invite click handler, which exists only after initData has
     * assigned this field.
     */
    lateinit var sharePopWindow: SharePopWindow

    /**
     * EventBus registration follows onCreate and onDestroy, not the view's lifecycle, so events
     * can arrive while no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * The MAIN thread mode is needed because every branch touches views; keys other than the three
     * checked are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        if ("update_user_info" == event.key) {
            // 更新用户信息
            bindUserInfo()
            // A user-info update also refreshes the wallet-page coupon count, since that count is
            // kept apart from userInfo.couponNum.
            updateCouponCount()
        } else if (event.key == "REFRESH_USER_ACCOUNT_INFO") {
            // 刷新账户信息
            refreshAccountInfo()
        } else if(event.key == "updateVersionNew"){
            // The new-version marker shows only while a newer version is available, the same rule
            // updateOrderBadges applies.
            msgUpdate.visibility = if(AccountManager.getInstance().isNewVersionAvailable){View.VISIBLE} else View.GONE
        }
    }

    /**
     * Null and non-positive counts hide the badge. Example: 3 shows "3", while null becomes 0
     * through the elvis and hides the view.
     */
    private fun setBadgeCount(view: TextView, count: Int?) {
        if ((count ?: 0) > 0) {
            view.visibility = View.VISIBLE
            view.text = count.toString()
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Each of the three callback paths calls refreshComplete, so the pull spinner stops on
     * success, failure or error. The safe call on ptrLayout allows for the view being gone when
     * the callback arrives.
     */
    private fun refreshAccountInfo() {
        AccountManager.getInstance().refreshUserInfo(object : EmptyResultCallback() {
            override fun onResult(base: ResultBase<*>) {
                super.onResult(base)
                // Owner details are fetched only after the account refresh succeeds; failures
                // leave app.userInfo as it was.
                fetchUserInfo()
                ptrLayout?.refreshComplete()
            }

            override fun onFail(code: Int, message: String) {
                super.onFail(code, message)
                ptrLayout?.refreshComplete()
            }

            override fun onError(message: String) {
                super.onError(message)
                ptrLayout?.refreshComplete()
            }
        })
    }

    private fun fetchUserInfo() {
        val token = AccountManager.getInstance().token
        // Without a token there is no request, and no update is posted.
        if (token.isNullOrEmpty()) return
        addSubscription(
            ServiceFactory.getService().getMyOwnerInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<MyInfo>>() {
                    override fun onSuccess(result: ResultBase<MyInfo>) {

                        val myInfo = result.obj

                        // Merges instead of replacing: an existing UserInfo keeps its other fields
                        // and only gets myInfo set; when none exists, a new UserInfo is created to
                        // carry it.
                        app.userInfo = (app.userInfo ?: UserInfo()).also {
                            it.myInfo = myInfo
                        }
                        EventPoster.getInstance().postUserInfoUpdate()
                    }
                }, object : ErrorConsumer() {})
        )
    }

    /**
     * 更新订单顶角标
     */
    private fun updateOrderBadges() {
        // The new-version marker is updated on every load or pull, separately from the login check
        // below.
        msgUpdate.visibility = if (AccountManager.getInstance().isNewVersionAvailable) { View.VISIBLE } else View.GONE
        // Logged out, no request will call refreshComplete, so it is called here, and all four
        // badges are hidden by passing 0.
        if (AccountManager.getInstance().token.isNullOrEmpty()) {
            ptrLayout?.refreshComplete()
            setBadgeCount(tvPendingPaymentNum, 0)
            setBadgeCount(tvToBeUsedNum, 0)
            setBadgeCount(tvCommentNum, 0)
            setBadgeCount(tvAfterSaleNum, 0)
            return
        }
        // Ending the pull refresh is left to this call; the order-count request below does not
        // call refreshComplete.
        refreshAccountInfo()
        addSubscription(ServiceFactory.getService().getStoreOrderStatusQuantity()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<StatusQuantity>() {
                override fun onSuccess(quantity: StatusQuantity?, message: String) {
                    // Each status field feeds one badge: orderStatus1 for pending payment, 3 for
                    // to-be-used, 4 for comment and 7 for after-sale.
                    setBadgeCount(tvPendingPaymentNum, quantity?.orderStatus1)
                    setBadgeCount(tvToBeUsedNum, quantity?.orderStatus3)
                    setBadgeCount(tvCommentNum, quantity?.orderStatus4)
                    setBadgeCount(tvAfterSaleNum, quantity?.orderStatus7)
                }
            }))

        updateCouponCount()
    }

    /**
     * This uses isLoggedIn from the base class, while updateOrderBadges and fetchUserInfo check
     * the token instead.
     */
    private fun updateCouponCount() {
        if (!isLoggedIn) {
            return
        }
        addSubscription(ServiceFactory.getService().getMyCouponCount()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<Number>() {
                override fun onSuccess(num: Number?, message: String) {
                    // The number is written as given through string templating, e.g. 5 becomes
                    // "5".
                    tvwodeCouponNum.text = "$num"
                }
            }))
    }

    /**
     * Reads from the App singleton; the local val shadows the app property used elsewhere. A null
     * user hides the level and shows 0-valued defaults.
     */
    private fun bindUserInfo() {
        //更新用户信息
        val app = App.getInstance()
        val userInfo = app.userInfo
        imageUserPhoto.loadCircleImage(userInfo?.avatar)
        tvUserName.text = userInfo?.username
        if (userInfo == null) {
            tvLevel.visibility = View.GONE
        } else {
            tvLevel.visibility = View.VISIBLE
            // Example: memberLevel 2 shows "lv.2".
            tvLevel.text = "lv.${userInfo.memberLevel}"
        }
        // Falls back to "0.00" when either the user or its wallet is null; otherwise toPlainString
        // writes the amount without exponent notation.
        tvHuiyuandengji.text = userInfo?.wallet?.toPlainString() ?: "0.00"
        tvCouponNum.text = (userInfo?.couponNum ?: 0).toString()
        tvintegral.text = (userInfo?.integral ?: 0).toString()
    }


}
