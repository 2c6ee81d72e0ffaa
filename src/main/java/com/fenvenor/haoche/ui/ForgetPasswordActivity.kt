/*
 * Resets a password using a phone number, an SMS code and a new password, through an injected
 * RegisterPresenter that takes this activity as its RegisterView. onCreate reads the type extra,
 * then injects and attaches the presenter before wiring the buttons. The code button requests a
 * code for the entered phone, and onSuccess2 starts its countdown. The confirm button validates
 * the form and calls register; onSuccess then opens the login screen.
 */
package com.fenvenor.haoche.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.presenter.RegisterPresenter
import com.fenvenor.haoche.util.PasswordValidator
import com.fenvenor.haoche.view.RegisterView
import com.fenvenor.haoche.widget.TopBar
import com.fenvenor.haoche.widget.ValidCodeButton
import javax.inject.Inject

class ForgetPasswordActivity : BaseActivity(), View.OnClickListener, RegisterView {
    /**
     * Empty implementation required by RegisterView.
     */
    override fun onRefresh() {
    }

    companion object {
        fun launch(context: Context, type: Int) {
            val intent = Intent(context, ForgetPasswordActivity::class.java)
                .apply {
                    putExtra("type", type)
                }
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: RegisterPresenter
    /**
     * Read from the launch extra (default 1) and passed unchanged to presenter.register.
     */
    private var type: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_password
    }

    /**
     * 切换密码可见性。
     * @param view 被点击的控件
     * @param edit 与之相关的密码输入框
     */
    fun togglePasswordVisibility(view: View, edit: EditText) {
        // 切换 isSelected 状态
        val isPasswordShown = !view.isSelected
        // The icon's selected flag stores the visibility state. The first tap on an unselected
        // icon selects it and shows plain text; the next tap hides the text again.
        view.isSelected = isPasswordShown

        // 根据新的状态更新输入框的显示
        if (isPasswordShown) {
            // 显示密码
            edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            // 隐藏密码
            edit.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }


    fun getVerificationCodeText(): String {
        return this.findViewById<AppCompatEditText>(R.id.editverificationCode).text.toString()

    }

    fun getPasswordText(): String {
        return this.findViewById<AppCompatEditText>(R.id.editpassword).text.toString()

    }

    fun getPhoneNumberText(): String {
        return this.findViewById<AppCompatEditText>(R.id.editphoneNumber).text.toString()

    }

    override fun onSuccess() {
        // Opens login; this screen is not finished here.
        LoginActivity1.start(mContext)
    }

    override fun onSuccess2() {
        // Starts the resend countdown on the code button.
        findViewById<ValidCodeButton>(R.id.getVerificationCode).startCountdown()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.getVerificationCode -> {

                // Only emptiness is checked here before the code request.
                if (TextUtils.isEmpty(getPhoneNumberText())) {
                    showToast("请输入手机号")
                    return
                }

                presenter.sendRegisterCode(getPhoneNumberText())
            }
            R.id.btn_login -> {
                // Checks run in a fixed order and stop at the first failure: code, password,
                // password format, confirmation, match. For example, a filled code with a password
                // that PasswordValidator rejects stops at the format toast, before the
                // confirmation field is read.
                if (TextUtils.isEmpty(getVerificationCodeText())) {
                    showToast("请输入验证码")
                    return
                }

                if (TextUtils.isEmpty(this.findViewById<AppCompatEditText>(R.id.editpassword).text.toString())) {
                    showToast("请输入密码")
                    return
                }

                if (!PasswordValidator.isValidPassword(
                        this.findViewById<AppCompatEditText>(R.id.editpassword).text.toString()
                    )
                ) {
                    showToast("密码格式6~20位数字字母组合")
                    return
                }

                if (TextUtils.isEmpty(this.findViewById<AppCompatEditText>(R.id.editpasswordAgain).text.toString())) {
                    showToast("请再次输入密码")
                    return
                }

                if (!TextUtils.equals(
                        this.findViewById<AppCompatEditText>(R.id.editpassword).text.toString(),
                        this.findViewById<AppCompatEditText>(R.id.editpasswordAgain).text.toString()
                    )
                ) {
                    showToast("两次输入的密码不一致")
                    return
                }

                // Sends the phone number, the password, the code and the type from the intent.
                presenter.register(
                    getPhoneNumberText(),
                    getPasswordText(),
                    getVerificationCodeText(),
                    type
                )
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        type = intent.getIntExtra("type", 1)
        // Injection must come before attachView, because presenter is a lateinit property and
        // reading it earlier would throw.
        getActivityComponent().injectForgetPassword(this)
        presenter.attachView(this)
        // NoOpClickListener makes taps on this text do nothing.
        findViewById<TextView>(R.id.tvPerfectInformation).setOnClickListener(NoOpClickListener)
        // 获取验证码按钮
        findViewById<ValidCodeButton>(R.id.getVerificationCode).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener(this)
        // 切换到显示密码模式。
        findViewById<ImageView>(R.id.imageShowPassword).setOnClickListener(View.OnClickListener { v ->
            togglePasswordVisibility(
                v,
                findViewById<AppCompatEditText>(R.id.editpassword)
            )
        })
        // Each icon toggles only its own field, so the two fields can differ in visibility.
        findViewById<ImageView>(R.id.imageShowPasswordAgain).setOnClickListener(View.OnClickListener { v ->
            togglePasswordVisibility(
                v,
                findViewById<AppCompatEditText>(R.id.editpasswordAgain)
            )
        })
    }

}
