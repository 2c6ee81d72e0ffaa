/*
 * Runs a store registration screen where the user picks an address on a map, requests an SMS code
 * and fills in phone, password, code and store name before submitting. requestLocationAndPick
 * checks location permission on API 23 and later, then checks GPS before opening the map picker.
 * onActivityResult writes the picked address into tvAddress and keeps its coordinates in longitude
 * and latitude, which register later sends with the form. register checks the required fields in
 * order, calls registerStore and, on success, stores the identity and token before opening the
 * main screen. The countdown on the code button starts after a successful send and is cancelled in
 * onDestroy.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.entity.ChoicePointInfo
import com.fenvenor.haoche.entity.ProtocolInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ui.m.main.MMainActivity
import com.fenvenor.haoche.ui.MapPointActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.GpsSettingsHelper
import com.fenvenor.haoche.util.HtmlUtils
import com.fenvenor.haoche.util.LocationHelper
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.SpanUtils
import kotlinx.android.synthetic.main.activity_m_register.*

class MRegisterActivity : BaseActivity() {

    override fun useImmersionBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_m_register
    }

    // Set only in onActivityResult. They hold empty strings until a location is picked, and
    // register sends them as they are.
    private var longitude = ""
    private var latitude = ""

    companion object {
        /**
         * Ties the map picker launch to its result branch in onActivityResult.
         */
        private const val LOCATION_REQUEST_CODE = 900
        /**
         * @param context
         * 跳转方法
         */
        fun start(context: Context) {
            val starter = Intent(context, MRegisterActivity::class.java)
            context.startActivity(starter)
        }
    }


    /**
     * 开始定位
     */
    private fun requestLocationAndPick() {
        // Runtime permissions exist only from API 23 (M). Below that, permissions are granted at
        // install time, so this path goes straight to the GPS check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, LocationHelper.LOCATION_PERMISSIONS, object : PermissionsResultAction() {
                override fun onGranted() {
                    // With GPS on, the picker opens at once. Otherwise a dialog offers either to
                    // open GPS settings or to go on to the picker anyway.
                    if (GpsSettingsHelper.isGpsEnabled(activityContext)) {
                        MapPointActivity.launch(this@MRegisterActivity, LOCATION_REQUEST_CODE, "选择地址")
                    } else {
                        AlertDialog.Builder(activityContext)
                                .setTitle("提示")
                                .setMessage("您的GPS定位还没有打开，是否打开?")
                                .setPositiveButton("去打开") { di, _ ->
                                    GpsSettingsHelper.openGpsSettings(activityContext)
                                    // Choosing settings does not open the picker, so the user has
                                    // to tap the address field again after turning GPS on.
                                    di?.dismiss()
                                }
                                .setNegativeButton("不用了") { di, _ ->
                                    MapPointActivity.launch(this@MRegisterActivity, LOCATION_REQUEST_CODE, "选择地址")
                                    di?.dismiss()
                                }
                                .show()
                    }
                }

                // A denial only shows a toast, and the picker is not opened.
                override fun onDenied(permission: String) {
                    showToast("获取定位权限被拒绝")
                }
            })
        } else {
            // Repeats the GPS check and dialog from onGranted for devices below API 23.
            if (GpsSettingsHelper.isGpsEnabled(activityContext)) {
                MapPointActivity.launch(this@MRegisterActivity, LOCATION_REQUEST_CODE, "选择地址")
            } else {
                AlertDialog.Builder(activityContext)
                        .setTitle("提示")
                        .setMessage("您的GPS定位还没有打开，是否打开?")
                        .setPositiveButton("去打开") { di, _ ->
                            GpsSettingsHelper.openGpsSettings(activityContext)
                            di?.dismiss()
                        }
                        .setNegativeButton("不用了") { di, _ ->
                            MapPointActivity.launch(this@MRegisterActivity, LOCATION_REQUEST_CODE, "选择地址")
                            di?.dismiss()
                        }
                        .show()
            }
        }
    }


    /**
     * 获取地址
     */
    fun getAddress(): String {
        // Every getter returns trimmed text, so a field holding only spaces counts as empty in
        // register's checks.
        return  tvAddress.getTrimmedText()
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(): String {
        return etVerificationCode.getTrimmedText()
    }

    /**
     * 获取门店
     */
    fun getStore(): String {
        return etStore.getTrimmedText()
    }

    /**
     * 获取密码
     */
    fun getPassword(): String {
        // Unlike the other four fields, register does not check this one before sending it.
        return editPassword.getTrimmedText()
    }

    /**
     * 获取手机号
     */
    fun getPhoneNumber(): String {
        return editphoneNumber.getTrimmedText()
    }


    /**
     * 注册
     */
    fun register() {
        // The checks run phone, code, address, store and stop at the first empty field, showing
        // that field's hint as the toast. For example, with a phone entered but no code, the code
        // field's hint is shown and nothing is sent.
        if (getPhoneNumber().isEmpty()) {
            showToast(editphoneNumber.hint.toString())
            return
        }
        if (getVerificationCode().isEmpty()) {
            showToast(etVerificationCode.hint.toString())
            return
        }
        if (getAddress().isEmpty()) {
            showToast(tvAddress.hint.toString())
            return
        }
        if (getStore().isEmpty()) {
            showToast(etStore.hint.toString())
            return
        }
        // Sends the trimmed inputs together with the coordinates from the last map pick.
        ServiceFactory.getService().registerStore(getPhoneNumber(), getPassword(), getVerificationCode(), getAddress(), getStore(), longitude, latitude)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<String>() {
                    override fun showError(message: String) {
                        super.showError(message)
                        showToast(message)
                    }

                    override fun onFail3(code: Int, message: String?) {
                        super.onFail3(code, message)
                        showToast(message)
                    }

                    // The payload is the token. Identity value 2 and the token are saved before
                    // the user info is refreshed and the main screen opens. The close-login event
                    // is then posted and this screen finishes.
                    override fun onSuccess(token: String, message: String) {
                        AccountManager.getInstance().saveIdentity(2)
                        AccountManager.getInstance().saveToken(token)
                        AccountManager.getInstance().refreshUserInfo(null)
                        MMainActivity.start(activityContext)
                        EventPoster.getInstance().postCloseLogin()
                        showToast("注册成功")
                        finish()
                    }
                })
    }

    /**
     * 发送验证码
     */
    fun sendVerificationCode(mobile: String) {
        // Handed to addSubscription, unlike the register and agreement requests. The mobile number
        // is passed as given, even if it is empty.
        addSubscription(
                ServiceFactory.getService().sendVerificationMessage(mobile, 1, null)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultAction<ResultBase<*>>() {
                            override fun onSuccess(base: ResultBase<*>) {
                                disMissLoading()
                                // The countdown starts only after the server accepts the request.
                                // On failure, the loading indicator is hidden and the countdown is
                                // not started.
                                getVerificationCode.startCountdown()
                            }

                            override fun onFail2(code: Int, message: String) {
                                super.onFail2(code, message)
                                showToast(message)
                                disMissLoading()
                            }
                        }, object : ContextMessenger(){
                    override fun showError(msg: String) {
                        super.showError(msg)
                        disMissLoading()
                    }
                })
        )
    }

    override fun initView() {
        super.initView()
        topbar.setOnTopBarViewClickListener(this)
        tvAddress.click {
            requestLocationAndPick()
        }

        // Sends to the current phone text, and an empty number does not block the click.
        getVerificationCode.click {
            sendVerificationCode(getPhoneNumber())
        }
        tvRegister.click {
            register()
        }
        // Highlights the policy title inside the tip string using the accent color.
        tvTip.text = SpanUtils.highlightText(getString(R.string.registertip), "《好车医生隐私政策协议》", ContextCompat.getColor(activityContext, R.color.colorAccent))
        tvTip.click {
            // Fetches agreement 2 and shows it. The loading indicator shown here is dismissed on
            // success, on server failure and on error alike.
            showDefaultLoading()
            ServiceFactory.getService().getServiceAgreement(2)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(object : ResultAction<ResultBase<ProtocolInfo>>() {
                        override fun onSuccess(result: ResultBase<ProtocolInfo>) {
                            disMissLoading()
                            // The protocol text is HTML, wrapped with image styling before it is
                            // shown as inline HTML (it does not start with "http").
                            val htmlText = HtmlUtils.buildHtmlWithImageStyle(result.obj.protocol)
                            // Started from the application context with request code 0.
                            WebViewActivity.launch(App.getInstance(), WebViewConfig().apply {
                                url = htmlText
                                title = "隐私政策协议"
                            }, 0)
                        }

                        override fun onFail2(code: Int, message: String) {
                            super.onFail2(code, message)
                            disMissLoading()
                            showToast("网络开小差呢！")
                        }
                    }, object : ErrorConsumer() {
                        override fun showError(msg: String?) {
                            super.showError(msg)
                            disMissLoading()
                        }
                    })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the previous address and coordinates unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                LOCATION_REQUEST_CODE ->{
                    // If the extra is missing, the address becomes empty and both coordinates
                    // become "0". register's address check then stops any submission.
                    val info = data?.getParcelableExtra<ChoicePointInfo>("choice_point_info")
                    tvAddress.text = info?.address ?: ""
                    longitude = (info?.longitude ?: "0").toString()
                    latitude = (info?.latitude ?: "0").toString()
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the countdown started by sendVerificationCode before the activity is torn down.
        getVerificationCode.cancelCountdown()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results to PermissionsManager, which delivers onGranted or onDenied to
        // the action registered in requestLocationAndPick.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
    }
}
