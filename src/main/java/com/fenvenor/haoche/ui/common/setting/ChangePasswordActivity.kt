/*
 * Lets the user change their password. The right top bar button checks the three fields and passes
 * the old and new passwords to the injected presenter, which reports back through onSuccess.
 * Injection must run in onCreate before the presenter is attached or used.
 */
package com.fenvenor.haoche.ui.common.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.presenter.NamePresenter
import com.fenvenor.haoche.ui.ChooseIdentityActivity
import com.fenvenor.haoche.util.PasswordValidator
import com.fenvenor.haoche.view.ProfileView
import kotlinx.android.synthetic.main.activity_change_password.*
import javax.inject.Inject

class ChangePasswordActivity : BaseActivity(), ProfileView {

    @Inject
    lateinit var presenter: NamePresenter

    /**
     * These getters re-read the field text on every access, so the checks and the presenter call
     * see the current input.
     */
    private val oldPassword get() = et_old_password.text.toString()

    private val newPassword get() = et_new_password.text.toString()

    private val confirmPassword get() = et_confirmTheNewPassword.text.toString()

    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        // Checks run top to bottom and stop at the first failure, so only one toast shows. For
        // example, an empty old password gives its toast even if the other fields are also empty.
        when {
            oldPassword.isEmpty() -> showToast("请输入原密码")
            newPassword.isEmpty() -> showToast("请输入新密码")
            !PasswordValidator.isValidPassword(newPassword) -> showToast("密码格式6~20位数字字母组合")
            confirmPassword.isEmpty() -> showToast("请确认新密码")
            !newPassword.equals(confirmPassword) -> showToast("两次输入的新密码不一致")
            else -> presenter.changePassword(oldPassword, newPassword)
        }
    }

    /**
     * After success, identity selection is launched, and this screen is not finished here.
     */
    override fun onSuccess() {
        ChooseIdentityActivity.launchWithType(mContext)
    }

    override fun onRefresh() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before attachView, since the lateinit presenter is unset until injection.
        activityComponent.injectChangePassword(this)
        topbar.setOnTopBarViewClickListener(this)
        presenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_change_password

    companion object ChangePasswordLauncher {
        fun start(context: Context) {
            context.startActivity(
                    Intent(context, ChangePasswordActivity::class.java)
            )
        }
    }

}
