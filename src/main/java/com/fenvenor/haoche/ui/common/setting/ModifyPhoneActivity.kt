/*
 * Changes the account phone number in two steps. The code button asks the presenter to send a
 * verification code to the entered phone. The right top bar button then submits the stored mobile
 * of the current user, the new phone and the code. The presenter answers through PhoneChangeView:
 * onSuccess2 starts the button countdown, and onPhoneChanged clears the activity stack and returns
 * to identity selection.
 */
package com.fenvenor.haoche.ui.common.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.presenter.PhonePresenter
import com.fenvenor.haoche.ui.ChooseIdentityActivity
import com.fenvenor.haoche.util.ActivityStackManager
import com.fenvenor.haoche.view.PhoneChangeView
import kotlinx.android.synthetic.main.activity_modify_phone.*
import javax.inject.Inject

class ModifyPhoneActivity : BaseActivity(), View.OnClickListener, PhoneChangeView {

    @Inject
    lateinit var presenter: PhonePresenter

    private val verifyCode: String get() = et_verif_code.text.toString()

    private val phone: String get() = et_name.text.toString()

    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        when {
            phone.isEmpty() -> showToast("请输入手机号")
            verifyCode.isEmpty() -> showToast("请输入验证码")
            else -> presenter.changePhone(App.getInstance().userInfo?.mobile, phone, verifyCode)
        }
    }

    override fun onPhoneChanged() {
        // Every stacked activity is finished before identity selection is launched, so back
        // navigation cannot return to earlier screens.
        ActivityStackManager.getInstance().finishAll()
        ChooseIdentityActivity.launchWithType(mContext)
        finish()
    }

    override fun onSuccess2() {
        get_invalicode.startCountdown()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.get_invalicode -> {
                when (phone.isEmpty()) {
                    true -> showToast("请输入手机号")
                    false -> presenter.sendPhoneCode(phone)
                }
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comes before attachView because the presenter is lateinit.
        activityComponent.injectModifyPhone(this)
        topbar.setOnTopBarViewClickListener(this)
        get_invalicode.setOnClickListener(this)
        presenter.attachView(this)

    }

    override fun getLayoutId() = R.layout.activity_modify_phone

    companion object ModifyPhoneLauncher {
        fun start(context: Context) {
            context.startActivity(
                    Intent(context, ModifyPhoneActivity::class.java)
            )
        }
    }


}
