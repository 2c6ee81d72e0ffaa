/*
 * Runs a sign-up form in which the user requests an SMS code, enters a password twice and submits.
 * The injected presenter does the network work and answers through the FullView callbacks.
 * onCreate must inject the presenter before attachView, and it reads the type extra set by start.
 * onSuccess2 follows a sent code and starts the button countdown, which onDestroy cancels.
 * onSuccess follows a completed submit: it saves type as the identity and opens the home screen
 * that matches it.
 */
package com.fenvenor.haoche.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.togglePasswordVisibility
import com.fenvenor.haoche.presenter.LoginPresenter2
import com.fenvenor.haoche.ui.cases.main.MainActivity
import com.fenvenor.haoche.ui.company.main.CMainActivity
import com.fenvenor.haoche.ui.m.main.MMainActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.PasswordValidator
import com.fenvenor.haoche.view.FullView

import kotlinx.android.synthetic.main.activity_register.*

import javax.inject.Inject

class RegisterActivity : BaseActivity(), View.OnClickListener, FullView {

    @Inject
    lateinit var presenter: LoginPresenter2

     /**
      * Set from the launching intent in onCreate, sent to the presenter on submit, and used by
      * onSuccess to choose the home screen.
      */
     private var type: Int = 1  //0: C 1: B 2: M

    /** Get input verification code */
    val verificationCode: String
        get() = editverificationCode.text.toString()

    /** Get input mobile phone number */
    val phone: String
        get() = editphoneNumber.text.toString()

    /** Get input password */
    val password: String
        get() = editpassword.text.toString()

    /** Get the password entered the second time */
    val passwordAgain: String
        get() = editpasswordAgain.text.toString()

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * The presenter calls this after a submit succeeds. The identity is saved before any screen
     * starts, and a type other than 0, 1 or 2 is still saved but opens no screen.
     */
    override fun onSuccess() {
        AccountManager.getInstance().saveIdentity(type)
        when(type){
            0-> CMainActivity.start(mContext)
            1-> MainActivity.start(mContext)
            2-> MMainActivity.start(mContext)
        }
    }

    /**
     * The countdown starts in this callback rather than in onClick, so it depends on the presenter
     * reporting a sent code.
     */
    override fun onSuccess2() {
        getVerificationCode.startCountdown()
    }


    override fun onRefresh() {}

    /**
     * The checks run in order and stop at the first failure with a toast, so each tap shows at
     * most one message. The password must be non-empty, pass PasswordValidator and equal the
     * repeated entry before the presenter is called.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.getVerificationCode -> {
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                // The phone is only checked for emptiness before the code request, with no format
                // check.
                presenter.sendSmsCode(phone)
            }
            R.id.btn_login -> {
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    showToast("请填写验证码")
                    return
                }

                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码")
                    return
                }
                if (!PasswordValidator.isValidPassword(password)) {
                    showToast("密码格式6~20位数字字母组合")
                    return
                }
                if (TextUtils.isEmpty(passwordAgain)) {
                    showToast("请再次输入密码")
                    return
                }
                if (!TextUtils.equals(password, passwordAgain)) {
                    showToast("2次密码输入不一致")
                    return
                }

                // Registration goes through presenter.login with the verification code, and a
                // success comes back through onSuccess.
                presenter.login(phone, password, type,verificationCode)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run first because presenter is lateinit and is used by attachView below and by
        // the click handlers.
        activityComponent.injectRegister(this)
        // A missing extra falls back to 1, the same as the field's initial value.
        type = intent.getIntExtra("type",1)
        topbar.setOnTopBarViewClickListener(this)
        tvregister.isSelected =true

        // Each eye icon toggles the visibility of its own password field, independently of the
        // other.
        imageShowPassword.clickWithTrigger(block = {
            togglePasswordVisibility(it, editpassword)
        })
        imageShowPasswordAgain.clickWithTrigger(block = {
            togglePasswordVisibility(it, editpasswordAgain)
        })

        getVerificationCode.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        // From here on, presenter callbacks reach onSuccess and onSuccess2.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any countdown that onSuccess2 started.
        getVerificationCode.cancelCountdown()
    }

    companion object {
        /**
         * onCreate reads type back under the same "type" key. Only 0, 1 or 2 lets onSuccess open a
         * screen.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
