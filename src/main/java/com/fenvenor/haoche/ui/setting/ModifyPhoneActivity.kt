/*
 * Changes the account phone number. The verification-code button asks the presenter to send a
 * code, and submit sends the stored mobile along with the new number and the code. The presenter
 * drives the view through startCountdown and toChooseIdentity. Injection and attachView in
 * onCreate must happen before any click or submit.
 */
package com.fenvenor.haoche.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.view.ModifyPhoneView
import com.fenvenor.haoche.presenter.ModifyPhonePresenter
import com.fenvenor.haoche.ui.ChooseIdentityActivity
import com.fenvenor.haoche.util.AppManager
import kotlinx.android.synthetic.main.activity_modify_phone.*
import javax.inject.Inject

class ModifyPhoneActivity : BaseActivity(), View.OnClickListener, ModifyPhoneView {
    override fun getLayoutId(): Int = R.layout.activity_modify_phone

    @Inject
    lateinit var presenter : ModifyPhonePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getActivityComponent().inject(this)
        topbar.attachActivity(this)
        get_invalicode.setOnClickListener(this)
        presenter.attachView(this)
    }
    override fun submit() {
        super.submit()
        if (TextUtils.isEmpty(getPhone())) {
            showToast("请输入手机号")
            return
        }
        if (TextUtils.isEmpty(getVerifCode())) {
            showToast("请输入验证码")
            return
        }
        // The old number comes from the cached user info; if that is null, null is passed as the
        // old mobile.
        presenter.modifyPhone(App.getInstance().getUserInfo()?.mobile, getPhone(), getVerifCode())
    }

    fun getPhone() = et_name.text.toString()
    fun getVerifCode() = et_verif_code.text.toString()
    override fun onClick(v: View?) {
        if (v?.id == R.id.get_invalicode) {
            // Only emptiness is checked before a code is requested; the countdown starts only when
            // the presenter calls startCountdown.
            if (TextUtils.isEmpty(getPhone())) {
                showToast("请输入手机号")
                return
            }
            presenter.sendVerifyCode(getPhone())
        }
    }

    override fun toChooseIdentity() {
        // Finishes every tracked activity before opening identity selection, then finishes this
        // one too.
        AppManager.getInstance().finishAll()
        ChooseIdentityActivity.start(mContext)
        finish()
    }

    override fun startCountdown() {
        get_invalicode.startCountDown()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ModifyPhoneActivity::class.java))
        }
    }
}
