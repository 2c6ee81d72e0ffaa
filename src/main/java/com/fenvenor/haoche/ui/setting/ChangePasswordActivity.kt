/*
 * Collects the old, new and confirmed passwords and checks them locally in submit. Input that
 * passes goes to an injected presenter, which replies through ChangePasswordView callbacks such as
 * toChooseIdentity. The presenter must be injected and attached in onCreate before submit can
 * reach it.
 */
package com.fenvenor.haoche.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.view.ChangePasswordView
import com.fenvenor.haoche.presenter.ChangePasswordPresenter
import com.fenvenor.haoche.ui.ChooseIdentityActivity
import com.fenvenor.haoche.util.PasswordValidator
import kotlinx.android.synthetic.main.activity_change_password.*
import javax.inject.Inject

class ChangePasswordActivity : BaseActivity(), ChangePasswordView {
    @Inject
    lateinit var presenter: ChangePasswordPresenter

    override fun getLayoutId(): Int = R.layout.activity_change_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: presenter is lateinit, so attachView below would throw if
        // inject had not set it.
        getActivityComponent().inject(this)
        topbar.attachActivity(this)
        presenter.attachView(this)
    }

    override fun submit() {
        super.submit()
        // Checks run in order, and each failure shows one toast and returns, so only the first
        // problem is reported. For example, a valid new password with a different confirmation
        // stops at the mismatch check and sends nothing.
        if (TextUtils.isEmpty(getOldPassword())) {
            showToast("请输入原密码")
            return
        }
        if (TextUtils.isEmpty(getNewPassword())) {
            showToast("请输入新密码")
            return
        }
        if (!PasswordValidator.isValid(getNewPassword())) {
            showToast("密码格式6~20位数字字母组合")
            return
        }
        if (TextUtils.isEmpty(getConfirmPassword())) {
            showToast("请确认新密码")
            return
        }
        if (!TextUtils.equals(getNewPassword(), getConfirmPassword())) {
            showToast("两次输入的新密码不一致")
            return
        }
        presenter.changePassword(getOldPassword(), getNewPassword())

    }

    /**
     * Each getter reads the field afresh, so submit sees the current text on every call.
     */
    fun getOldPassword() = et_old_password.text.toString()
    fun getNewPassword() = et_new_password.text.toString()
    fun getConfirmPassword() = et_confirmTheNewPassword.text.toString()


    override fun toChooseIdentity() {
        ChooseIdentityActivity.start(mContext)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangePasswordActivity::class.java))
        }
    }
}
