/*
 * Handles phone-and-password login for three roles chosen by the integer loginType, which the show
 * methods set to 0 for company, 1 for car owner and 2 for shop. initView looks up the views,
 * routes clicks to onClick, injects and attaches the LoginPresenter, reads the starting mode from
 * the "gotoB" intent extra and applies the matching layout. The login button validates both fields
 * and sends a different presenter request depending on the mode. onSuccess, a ShopAuthView
 * callback, opens the main screen for the current mode. Back and the top-bar left button both lead
 * to ChooseIdentityActivity.
 */
package com.fenvenor.haoche.ui

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.presenter.LoginPresenter
import com.fenvenor.haoche.ui.cases.main.MainActivity
import com.fenvenor.haoche.ui.company.main.CMainActivity
import com.fenvenor.haoche.ui.m.activity.ShopApplyActivity
import com.fenvenor.haoche.ui.m.main.MMainActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.view.ShopAuthView
import com.fenvenor.haoche.widget.TopBar
import javax.inject.Inject

class LoginActivity : BaseActivity(), ShopAuthView {

    private var ivPasswordToggle: ImageView? = null
    private var tvTitle: TextView? = null
    private var btnLogin: Button? = null
    private var tvForgetPassword: TextView? = null
    private var tvRegister: TextView? = null
    private var ivWeixinLogin: ImageView? = null
    private var etPhone: AppCompatEditText? = null
    private var etPassword: AppCompatEditText? = null
    private var viewLine: View? = null
    private var flOtherWay: FrameLayout? = null
    private var tvPreview: TextView? = null
    private var llPreview: LinearLayout? = null
    private var topBar: TopBar? = null
    private var tvCarOwner: TextView? = null
    private var tvStore: TextView? = null
    private var tvTechnician: TextView? = null

    @Inject
    lateinit var presenter: LoginPresenter
    /**
     * Current role. It picks the presenter call in login, the targets for registering and for a
     * forgotten password, and the screen opened by onSuccess. The value 1 here is overwritten from
     * the intent in initView.
     */
    private var loginType = 1

    /**
     * Stops with a toast as soon as either field is empty, so no request is sent without both
     * values.
     */
    private fun login() {
        val phone = etPhone!!.text.toString()
        val password = etPassword!!.text.toString()
        if (TextUtils.isEmpty(phone))
            return showToast("请输入手机号")
        if (TextUtils.isEmpty(password))
            return showToast("请输入密码")
        AccountManager.getInstance().saveToken("")
        // Mode 2 checks the shop status with this activity as the callback view, and mode 1 binds
        // the account. Any other value, including 0, goes to the plain login with the type passed
        // along.
        when (loginType) {
            2 -> {
                presenter.checkShopStatus(phone, password, this)
            }
            1 -> {
                presenter.bindAccount(phone, password)
            }
            else -> presenter.login(phone, password, loginType, true)
        }
    }

    /**
     * All three show methods hide the preview, the other-way row and the WeChat button and show
     * the forgot-password link and the line. Company mode does not touch the role labels.
     */
    private fun showCompanyLogin() {
        llPreview!!.visibility = View.INVISIBLE
        flOtherWay!!.visibility = View.INVISIBLE
        ivWeixinLogin!!.visibility = View.INVISIBLE
        tvForgetPassword!!.visibility = View.VISIBLE
        viewLine!!.visibility = View.VISIBLE
        loginType = 0
    }

    private fun showShopLogin() {
        llPreview!!.visibility = View.INVISIBLE
        flOtherWay!!.visibility = View.INVISIBLE
        ivWeixinLogin!!.visibility = View.INVISIBLE
        tvForgetPassword!!.visibility = View.VISIBLE
        viewLine!!.visibility = View.VISIBLE
        tvCarOwner!!.visibility = View.GONE
        tvStore!!.visibility = View.VISIBLE
        loginType = 2
    }

    private fun showCarOwnerLogin() {
        llPreview!!.visibility = View.INVISIBLE
        flOtherWay!!.visibility = View.INVISIBLE
        ivWeixinLogin!!.visibility = View.INVISIBLE
        tvForgetPassword!!.visibility = View.VISIBLE
        viewLine!!.visibility = View.VISIBLE
        tvCarOwner!!.visibility = View.GONE
        tvTechnician!!.visibility = View.VISIBLE
        loginType = 1
    }

    /**
     * A value outside 0..2 matches no branch, so the layout stays as inflated while loginType
     * keeps that value.
     */
    private fun switchLoginMode() {
        when (loginType) {
            0 -> showCompanyLogin()
            1 -> showCarOwnerLogin()
            2 -> showShopLogin()
        }
    }

    override fun initImmersionBar(): ImmersionBar {
        return super.initImmersionBar().statusBarDarkFont(false)
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onTopBarLeftClick() {
        ChooseIdentityActivity.launchWithType(mContext)
    }

    override fun initView() {
        // Injection must happen before presenter.attachView at the end of this method, because
        // reading the lateinit presenter before injection throws.
        activityComponent.injectLogin(this)
        ivPasswordToggle = findViewById(R.id.ivPasswordToggle)
        tvTitle = findViewById(R.id.tvTitle)
        btnLogin = findViewById(R.id.btnLogin)
        tvForgetPassword = findViewById(R.id.tvForgetPassword)
        tvRegister = findViewById(R.id.registerAnAccount)
        ivWeixinLogin = findViewById(R.id.weixinLogin)
        etPhone = findViewById(R.id.etPhone)
        etPassword = findViewById(R.id.etPassword)
        viewLine = findViewById(R.id.viewLine)
        flOtherWay = findViewById(R.id.flOtherWay)
        tvPreview = findViewById(R.id.tvPreview)
        llPreview = findViewById(R.id.llPreview)
        topBar = findViewById(R.id.topBar)
        tvCarOwner = findViewById(R.id.tvCarOwner)
        tvStore = findViewById(R.id.tvStore)
        tvTechnician = findViewById(R.id.tvTechnician)
        // Every listener forwards to onClick, which branches on the view id.
        ivPasswordToggle?.click { onClick(it) }
        tvTitle?.click { onClick(it) }
        btnLogin?.click { onClick(it) }
        tvForgetPassword?.click { onClick(it) }
        tvRegister?.click { onClick(it) }
        ivWeixinLogin?.click { onClick(it) }
        topBar!!.setOnTopBarViewClickListener(this)
        // A missing extra gives 0, so the screen opens in company mode unless the caller passes a
        // value; for example, gotoB=2 gives the shop layout.
        loginType = intent.getIntExtra("gotoB", 0)
        switchLoginMode()
        presenter.attachView(this)
    }

    /**
     * Back opens the identity chooser. Neither this method nor onTopBarLeftClick calls finish.
     */
    override fun onBackPressed() {
        onTopBarLeftClick()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.ivPasswordToggle -> {
                // When selected, the password is shown as plain text through
                // HideReturnsTransformationMethod; when unselected, PasswordTransformationMethod
                // masks it again.
                view.isSelected = !view.isSelected
                if (view.isSelected) {
                    etPassword!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    etPassword!!.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            R.id.btnLogin -> login()
            R.id.tvForgetPassword -> ForgetPasswordActivity.launch(mContext, loginType)
            R.id.weixinLogin -> onWeixinLogin()
            R.id.registerAnAccount -> {
                // Company and car-owner modes go to registration with the mode passed along. Shop
                // mode opens the shop application screen with a null argument.
                if (loginType == 1 || loginType == 0) {
                    RegisterActivity.start(mContext, loginType)
                } else {
                    ShopApplyActivity.launch(mContext, null)
                }
            }
        }
    }

    /**
     * 第三方登录
     */
    private fun onWeixinLogin() {}
    /**
     * The loginType current at callback time chooses the main screen: 2 opens MMainActivity, 1
     * opens MainActivity, and 0 or any other value opens CMainActivity. This activity is not
     * finished here.
     */
    override fun onSuccess() {
        when (loginType) {
            2 -> MMainActivity.start(mContext)
            1 -> MainActivity.start(mContext)
            else -> CMainActivity.start(mContext)
        }
    }

    override fun onRefresh() {}

    override fun onNeedRegister() {
    }

    fun setViewLine(const_vp: View?) {
        viewLine = const_vp
    }
}
