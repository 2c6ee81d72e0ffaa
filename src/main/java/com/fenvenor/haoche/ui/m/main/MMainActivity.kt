/*
 * Hosts the merchant home screen, where two bottom tabs switch between HomeFragment and
 * MineFragment and a third tab opens a QR scanner. Tab clicks go through onClick, which marks the
 * clicked tab selected and calls showFragment. showFragment hides every fragment and shows the
 * requested one, creating it and adding it under its tag on first use. The scanner starts with
 * request code 200 once runtime permissions pass, and onActivityResult parses the returned JSON
 * into an order write-off or a voucher write-off request, reporting the outcome by toast. onCreate
 * also sends a login record, sets the push alias and checks for an app update.
 */
package com.fenvenor.haoche.ui.m.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import com.mimedex.zxinglib.activity.ScanCaptureActivity
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.OrderInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ui.home2.HomeFragment
import com.fenvenor.haoche.ui.home2.MineFragment
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.GsonUtils
import com.fenvenor.haoche.util.JPushAliasHelper
import com.fenvenor.haoche.util.QrCode
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.BottomTabView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述 商家端-首页
 */
class MMainActivity : BaseActivity() {
    /**
     * Requested together before scanning: the camera for the scanner, plus both storage
     * permissions in the same request.
     */
    private val requiredPermissions = arrayOf<String>(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    override fun getLayoutId(): Int = R.layout.activity_main_m

    /**
     * 沉浸式状态栏，根据情景自己重写
     */
    override fun initImmersionBar(): ImmersionBar {
        return super.initImmersionBar()
    }

    /**
     * Lazy, so the views are looked up on first access (the onClick call in onCreate) rather than
     * during construction, when no layout exists yet.
     */
    val tabs: List<BottomTabView> by lazy {
        arrayListOf<BottomTabView>(
            findViewById(R.id.tabApply),
            findViewById(R.id.tabMy)
        )
    }
    /**
     * Cache of fragments keyed by the tags in fragmentTags.
     */
    private val fragments = HashMap<String, Fragment?>(2)
    /**
     * Created during construction on the thread's looper; used only to reset the back-press flag.
     */
    private val handler = Handler()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MMainActivity::class.java)
            context.startActivity(intent)
        }

        // Index 0 belongs to tabApply and HomeFragment, and index 1 to tabMy and MineFragment. The
        // same strings are the FragmentManager tags, which lets showFragment find existing
        // fragments with findFragmentByTag.
        private val fragmentTags = arrayOf("ApplicationFragment", "MyFragment")
    }

    fun onClick(view: View?) {
        // A tab is selected only if it is the clicked view, so picking one tab deselects the
        // other.
        tabs.forEach {
            it.isSelected = it == view
        }

        // A null view throws here; any id other than the two tabs changes only the selection
        // state.
        when (view!!.id) {
            R.id.tabApply -> {
                showFragment(fragmentTags[0])
            }
            R.id.tabMy -> {
                showFragment(fragmentTags[1])
            }
        }
    }

    private fun createFragment(tag: String): Fragment? {
        return when {
            fragmentTags[0] == tag -> HomeFragment()
            fragmentTags[1] == tag -> MineFragment()
            else -> null
        }
    }

    private var backPressedOnce = false

    private fun showFragment(tag: String) {
        // Hides each cached fragment in its own transaction. The next loop also hides fragments
        // the manager holds that are not in the cache, such as ones it restored after the activity
        // was recreated.
        for (mKey in fragments.keys) {
            val trans = supportFragmentManager.beginTransaction()
            trans.hide(fragments[mKey]!!)
            trans.commit()
        }
        supportFragmentManager.fragments.forEach {
            if (!it.isHidden) {
                supportFragmentManager.beginTransaction().hide(it).commit()
            }
        }
        // Lookup order is cache, then the manager by tag, then a new instance, so a fragment is
        // never added twice under the same tag.
        var fragment = fragments[tag]
        if (fragment == null) {
            fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment != null) {
                fragments[tag] = fragment
            } else {
                fragment = createFragment(tag)
                fragments[tag] = fragment
            }
        }
        fragment?.let { f ->
            if (f.isAdded) {
                supportFragmentManager.beginTransaction().show(f).commit()
            } else {
                val manage = supportFragmentManager.beginTransaction()
                manage.add(R.id.frContent, f, tag)
                manage.show(f)
                manage.commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Selects the apply tab at startup, so HomeFragment is the first screen shown.
        onClick(findViewById(R.id.tabApply))
        findViewById<BottomTabView>(R.id.tabScanCode).click {
            //启动扫一扫界面
            onScanCodeClick(it)
        }
        findViewById<BottomTabView>(R.id.tabApply).click {
            onClick(it)
        }
        findViewById<BottomTabView>(R.id.tabMy).click {
            onClick(it)
        }
        // The login-record result is ignored, and errors go to the default ErrorConsumer.
        loadLoginRecords()
        // The alias is the user id when user info exists, otherwise an empty string.
        if (null != app.userInfo) {
            JPushAliasHelper.setAlias(app.userId)
        } else {
            JPushAliasHelper.setAlias("")
        }

        //检测更新
        AccountManager.getInstance().checkAppVersion(activityContext, false)
    }


    /**
     * 扫一扫返回的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 200 is the request code passed to ScanCaptureActivity.start in onScanCodeClick.
                200 -> {
                    // The scanner's RESULT text is parsed as JSON into QrCode; a null data intent
                    // throws.
                    val resultStr = data!!.getStringExtra("RESULT")
                    val qrCode = GsonUtils.fromJson(resultStr, QrCode::class.java)
                    // Only the "order" and "voucher" types act, and a null or empty id is skipped;
                    // any other type is ignored.
                    when (qrCode.type) {
                        "order" -> {
                            //订单
                            qrCode.id?.let {
                                if (it != "") {
                                    writeOffOrder(it, qrCode.online)
                                }
                            }
                        }
                        "voucher" -> {
                            //商品卷
                            qrCode.id?.let {
                                if (it != "") {
                                    writeOffVoucher(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载用户登录记录
     */
    private fun loadLoginRecords() {
        addSubscription(
            ServiceFactory.getService().loginRecords
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<Any?>>() {
                    // Success needs no handling here; the request only records the login.
                    override fun onSuccess(result: ResultBase<Any?>?) {}
                }, object : ErrorConsumer() {})
        )
    }

    override fun onBackPressed() {
        // Check if we have pressed it once before
        if (backPressedOnce) {
            super.onBackPressed()
        } else {
            backPressedOnce = true
            showToast("再按一次退出")
            // Clears the flag 2000 ms after the first press, closing the window.
            handler.postDelayed(
                { backPressedOnce = false },
                2000
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results to PermissionsManager so that the onGranted and onDenied callbacks
        // set up in onScanCodeClick are called.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
    }

    /**
     * 点击扫一扫
     */
    fun onScanCodeClick(view: View?) {
        // Runtime permissions exist only from API 23 (M); on earlier versions they are granted at
        // install, so the scanner starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this,
                    requiredPermissions,
                    object : PermissionsResultAction() {
                        override fun onGranted() {
                            ScanCaptureActivity.start(
                                this@MMainActivity, "扫一扫",
                                200
                            )
                        }

                        // Called with the permission that was refused, and the scanner is not
                        // started.
                        override fun onDenied(permission: String) {
                            showToast("请求相机权限被拒绝")
                        }
                    })
        } else {
            ScanCaptureActivity.start(
                this, "扫一扫",
                200
            )
        }
    }

    /**
     * Sends status "3" for the scanned order. A payWay of 2 in the returned order shows a long
     * toast asking the user to confirm offline settlement; any other or null payWay shows the
     * success toast.
     */
    private fun writeOffOrder(ordersId: String, online: String?) {
        addSubscription(
            ServiceFactory.getService().changeOrderStatus(ordersId, "3")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<OrderInfo?>>() {
                    override fun onSuccess(result: ResultBase<OrderInfo?>?) {
                        when (result?.obj?.payWay) {
                            2 -> showToastWithDuration(
                                "该订单为门店支付订单，请确认线下是否已结算",
                                Toast.LENGTH_LONG
                            )
                            else -> showToast("订单核销成功")
                        }
                    }
                })
        )
    }

    /**
     * Posts a write-off record for the scanned voucher id and shows a success toast on success.
     */
    private fun writeOffVoucher(voucherId: String) {
        addSubscription(
            ServiceFactory.getService().saveWriteoffRecords(voucherId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String>>() {
                    override fun onSuccess(result: ResultBase<String>?) {
                        showToast("商品券核销成功")
                    }
                })
        )
    }

    /**
     * EventBus delivers this on the main thread; only the "update_user_info_fix" key acts,
     * clearing caches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUIfix(event: Event<Boolean>) {
        when (event.key) {
            "update_user_info_fix" -> clearCaches()
        }
    }
}
