/*
 * Runs a phone-and-verification-code login screen whose layout, registration target and post-login
 * destination depend on an identity type taken from the launching Intent. initView reads the
 * "canChangeLoginType" and "loginytype" extras, shows the matching layout through
 * updateLayoutForType and attaches the screen to a LoginPresenter. Taps reach onClick, which
 * validates input and calls the presenter. The presenter answers through the ShopAuthView
 * callbacks: onNeedRegister starts the code countdown, and onSuccess opens a main screen, saves
 * the identity and finishes. A "CLOSELOGIN" EventBus event also closes the screen.
 */
package com.fenvenor.haoche.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.presenter.LoginPresenter
import com.fenvenor.haoche.ui.cases.main.MainActivity
import com.fenvenor.haoche.ui.company.main.CMainActivity
import com.fenvenor.haoche.ui.m.activity.MRegisterActivity
import com.fenvenor.haoche.ui.m.main.MMainActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.view.ShopAuthView
import com.fenvenor.haoche.widget.TopBar
import com.fenvenor.haoche.widget.ValidCodeButton

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity1 : BaseActivity(),
    ShopAuthView {

    val ivShowPassword by lazy { findViewById<ImageView>(R.id.imageShowPassword) }
    val tvPerfectInformation by lazy {
        findViewById<TextView>(R.id.tvPerfectInformation)
    }
    private val btnLogin by lazy { findViewById<Button>(R.id.btn_login) }
    val tvForgetPassword by lazy { findViewById<TextView>(R.id.tvForgetPassword) }
    val llRegistered by lazy { findViewById<LinearLayout>(R.id.ll_registered) }
    val rlPassword by lazy { findViewById<RelativeLayout>(R.id.rl_password) }
    val viewRlPassword by lazy { findViewById<View>(R.id.view_rl_password) }
    val rlCaptcha by lazy { findViewById<RelativeLayout>(R.id.rl_captcha) }
    val viewRlCaptcha by lazy { findViewById<View>(R.id.view_rl_captcha) }
    val tvRegisterAccount by lazy { findViewById<TextView>(R.id.registerAnAccount) }
    val ivWeixinLogin by lazy { findViewById<ImageView>(R.id.weixinLogin) }
    val etPhoneNumber by lazy { findViewById<AppCompatEditText>(R.id.editphoneNumber) }
    val etPassword by lazy { findViewById<AppCompatEditText>(R.id.editPassword) }
    val etVerificationCode by lazy { findViewById<AppCompatEditText>(R.id.editverificationCode) }

    val viewLine by lazy { findViewById<View>(R.id.viewLine) }
    val flOtherWay by lazy { findViewById<FrameLayout>(R.id.flOtherWay) }
    private val tvPreview by lazy {
        findViewById<TextView>(R.id.tvPreview)
    }
    val llPreview by lazy { findViewById<LinearLayout>(R.id.llPreview) }

    val topBar by lazy {
        findViewById<TopBar>(R.id.topbar)
    }
    val tvCarOwner by lazy { findViewById<TextView>(R.id.tvCarOwner) }
    val tvStore by lazy { findViewById<TextView>(R.id.tvStore) }
    val tvTechnician by lazy { findViewById<TextView>(R.id.tvTechnician) }

    /**
     * Built on first access; initView attaches this activity to it before any tap can reach
     * sendLoginCode or the login calls.
     */
    val presenter by lazy { LoginPresenter(ServiceFactory.getService()) }

    override fun getLayoutId(): Int {
        return R.layout.activity_login1
    }

    /**
     * 状态栏颜色
     */
    override fun initImmersionBar(): ImmersionBar {
        val mImmersionBar = super.initImmersionBar()
        mImmersionBar.statusBarDarkFont(false)
        return mImmersionBar
    }

    /**
     * Returning true marks this screen as an EventBus subscriber for the base class; closeActivity
     * only receives events through that.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    override fun onTopBarLeftClick() {
        super.onBackPressed()
    }

    /**
     * Delivered on the main thread so finish() runs there; any key other than "CLOSELOGIN" is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeActivity(event: Event<String>) {
        when (event.key) {
            "CLOSELOGIN" -> {
                finish()
            }
        }
    }

    /**
     * Routing depends on both flags: with canChangeLoginType 0, a close event is posted and only
     * loginType 2 opens a screen (after car-owner setup), so types 0 and 1 just finish; with 1,
     * type 2 opens MMainActivity, 1 opens MainActivity and any other type opens CMainActivity.
     * Other canChangeLoginType values open nothing. For example, start() with its defaults and a
     * stored identity of 1 lands on MainActivity.
     */
    override fun onSuccess() {
        if (canChangeLoginType == 0) {
            EventPoster.getInstance().postCloseChoose()
            if (loginType == 2) {
                CarOwnerInitializer.initialize()
                MMainActivity.start(mContext)
            }
        } else if (canChangeLoginType == 1) {
            if (loginType == 2) {
                MMainActivity.start(mContext)
            } else if (loginType == 1) {
                MainActivity.start(mContext)
            } else {
                CMainActivity.start(mContext)
            }
        }
        // Runs for every branch, so the identity used on this screen becomes the stored one before
        // the activity closes.
        AccountManager.getInstance().saveIdentity(loginType)
        finish()
    }

    override fun onNeedRegister() {
        // The button is looked up by id on each call rather than cached like the other views.
        findViewById<ValidCodeButton>(R.id.getVerificationCode).startCountdown()
    }

    override fun onRefresh() {
    }

    /**
     * Injection comes first, then click wiring; the extras must be read before updateLayoutForType
     * because the layout is chosen from loginType.
     */
    override fun initView() {
        activityComponent.injectLogin1(this)
        tvPerfectInformation.click { onClick(it) }
        ivShowPassword.click { onClick(it) }
        findViewById<AppCompatButton>(R.id.btn_login).click { onClick(it) }
        tvForgetPassword.click { onClick(it) }
        tvRegisterAccount.click { onClick(it) }
        ivWeixinLogin.click { onClick(it) }
        findViewById<ValidCodeButton>(R.id.getVerificationCode).click { onClick(it) }

        topBar.setOnTopBarViewClickListener(this)
        // A missing extra gives 0; the key must match the one written by start(), including the
        // "loginytype" spelling.
        canChangeLoginType = intent.getIntExtra("canChangeLoginType", 0)
        loginType = intent.getIntExtra("loginytype", 0)
        updateLayoutForType()
        // Attaching last means the presenter is connected only after the layout and flags are set.
        presenter.attachView(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_login -> {
                submitLogin()
            }
            R.id.tvForgetPassword -> {
                ForgetPasswordActivity.launch(mContext, loginType)
            }
            R.id.weixinLogin -> {
                onWeixinLogin()
            }
            R.id.imageShowPassword -> {
                // Selected state means the password is shown: the first tap selects the icon and
                // switches to plain text, and a second tap masks it again.
                val newSelect = !view.isSelected()
                view.isSelected = newSelect
                if (newSelect) {
                    etPassword.transformationMethod =
                        HideReturnsTransformationMethod.getInstance() //显示密码
                } else {
                    etPassword.transformationMethod =
                        PasswordTransformationMethod.getInstance() //隐藏密码
                }
            }
            R.id.registerAnAccount -> {
                // Types 0 and 1 pass their type to RegisterActivity; any other value, such as 2,
                // opens MRegisterActivity without one.
                if (loginType == 1 || loginType == 0) {
                    RegisterActivity.start(mContext, loginType)
                } else {
                    MRegisterActivity.start(mContext)
                }
            }
            R.id.getVerificationCode -> {
                val phoneNumber = etPhoneNumber.text.toString()
                // Only an empty field is rejected; a number made of spaces still goes to
                // sendLoginCode.
                if (phoneNumber.isEmpty()) {
                    showToast("请输入手机号")
                    return
                }
                presenter.sendLoginCode(phoneNumber);

            }
        }

    }

    /**
     * 提交登录
     */
    private fun submitLogin() {
        val phoneNumber = etPhoneNumber.text.toString()
        val password = etPassword.text.toString()
        val verificationCode = etVerificationCode.text.toString()
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号")
            return
        }

        // The saved token is overwritten only after the phone check passes and before the code
        // check, so a missing code still leaves the token cleared.
        AccountManager.getInstance().saveToken("")

        // Type 2 logs in through loginByPassword (phone and code); every other type sends the phone
        // and code to loginByAccount with its type.
        if (loginType == 2) {
            if (TextUtils.isEmpty(verificationCode)) {
                showToast("请输入验证码")
                return
            }

            presenter.loginByPassword(phoneNumber, verificationCode, true)
        } else if (loginType == 1) {
            if (TextUtils.isEmpty(verificationCode)) {
                showToast("请输入验证码")
                return
            }
            presenter.loginByAccount(phoneNumber, verificationCode, loginType)
        } else {
            if (TextUtils.isEmpty(verificationCode)) {
                showToast("请输入验证码")
                return
            }

            presenter.loginByAccount(phoneNumber, verificationCode, loginType)
        }


    }

    // TODO: 提交第三方登录
    private fun onWeixinLogin() {

    }

    /**
     * Decides where onSuccess navigates; start() passes 1 unless told otherwise, while a missing
     * extra reads as 0.
     */
    private var canChangeLoginType: Int = 0

    /**
     * Identity for this screen: 0 other, 1 technician, 2 car owner; it selects the layout,
     * registration screen, login call and main screen.
     */
    private var loginType = 0

    companion object {

        /**
         * @param loginType 登录身份 1=技师;2=车主
         */
        fun start(context: Context, canChangeLoginType: Int = 1, loginType : Int = AccountManager.getInstance().identity) {
            // The default loginType is read from AccountManager on each call, so it follows the
            // identity saved by the last onSuccess.
            val intent = Intent(context, LoginActivity1::class.java)
            intent.putExtra("canChangeLoginType", canChangeLoginType)
            intent.putExtra("loginytype", loginType)
            context.startActivity(intent)
        }
    }

    /**
     * A value outside 0 to 2 matches no branch, leaving the views as inflated and loginType
     * unchanged.
     */
    private fun updateLayoutForType() {
        when (loginType) {
            // 其他
            0 -> {
                showDefaultLayout()

            }
            // 技师
            1 -> {
                showTechnicianLayout()
            }
            //车主
            2 -> {
                showCarOwnerLayout()
            }
        }
    }

    /**
     *  // 其他
     */
    private fun showDefaultLayout() {
        // INVISIBLE keeps the space these views take in the layout, while GONE below removes it;
        // all three layouts hide the password row and show the code row, so login always uses a
        // code.
        llPreview.visibility = View.INVISIBLE
        flOtherWay.visibility = View.INVISIBLE
        ivWeixinLogin.visibility = View.INVISIBLE

        tvForgetPassword.visibility = View.VISIBLE
        viewLine.visibility = View.VISIBLE

        llRegistered.visibility = View.GONE

        rlPassword.visibility = View.GONE
        viewRlPassword.visibility = View.GONE

        rlCaptcha.visibility = View.VISIBLE
        viewRlCaptcha.visibility = View.VISIBLE

        // Each layout method writes back the type it shows, keeping loginType in step with the
        // visible layout.
        loginType = 0
    }


    /**
     * 车主
     */
    private fun showCarOwnerLayout() {
        llPreview.visibility = View.INVISIBLE
        flOtherWay.visibility = View.INVISIBLE
        ivWeixinLogin.visibility = View.INVISIBLE

        tvForgetPassword.visibility = View.GONE
        viewLine.visibility = View.GONE

        // Unlike the default layout, the car-owner layout swaps the identity labels and shows the
        // registration link, which the other two hide.
        tvCarOwner.visibility = View.GONE

        tvStore.visibility = View.VISIBLE

        llRegistered.visibility = View.VISIBLE

        rlPassword.visibility = View.GONE
        viewRlPassword.visibility = View.GONE

        rlCaptcha.visibility = View.VISIBLE
        viewRlCaptcha.visibility = View.VISIBLE

        loginType = 2
    }

    /**
     * 技师
     */
    private fun showTechnicianLayout() {
        llPreview.visibility = View.INVISIBLE
        flOtherWay.visibility = View.INVISIBLE
        ivWeixinLogin.visibility = View.INVISIBLE

        tvForgetPassword.visibility = View.VISIBLE
        viewLine.visibility = View.VISIBLE

        tvCarOwner.visibility = View.GONE
        // The technician layout shows its own label but leaves tvStore as inflated, while the
        // car-owner layout changes tvStore and leaves tvTechnician alone.
        tvTechnician.visibility = View.VISIBLE

        llRegistered.visibility = View.GONE

        rlPassword.visibility = View.GONE
        viewRlPassword.visibility = View.GONE

        rlCaptcha.visibility = View.VISIBLE
        viewRlCaptcha.visibility = View.VISIBLE

        loginType = 1
    }
}
