/*
 * Shows the signed-in user's profile and lets them edit it. initView wires each row to a screen or
 * popup, then fills the views from the cached app.userInfo through initData. Nickname and
 * introduction edits come back through onActivityResult under request codes 1001 and 1002 and are
 * sent to the server. A choice in the sex popup is sent straight away. After a successful update
 * the cached user is changed and saved with AccountManager. Logout clears the stored account
 * state, finishes every activity and opens the identity screen.
 */
package com.fenvenor.haoche.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.entity.params.UpdateUserInfoParams
import com.fenvenor.haoche.http.ApiErrorHandler
import com.fenvenor.haoche.http.ApiManager
import com.fenvenor.haoche.http.ResultSubscriber
import com.fenvenor.haoche.ext.ImageLoader
import com.fenvenor.haoche.ext.ViewUtils
import com.fenvenor.haoche.ui.ChooseIdentityActivity
import com.fenvenor.haoche.ui.address.AddressListActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.AppManager
import com.fenvenor.haoche.util.CacheHelper
import com.fenvenor.haoche.util.LoginStore
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.BasePopupWindow
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        topbar.attach(this)
        ViewUtils.onClick(rl_avatar) {
            //点击头像
            val userInfo = app.userInfo
            // userInfo may be null here, and then a null photo is passed on.
            UserBigPhotoActivity.start2(mContext, userInfo?.userPhoto)
        }

        // Request code 1001 must match the onActivityResult branch that turns the returned
        // "content" extra into a nickname update.
        ViewUtils.onClick(tv_user_name) {
            //点击昵称
            TextModifyActivity.launch(this, "修改昵称", app.userInfo?.username, 1001)
        }

        // sexPopup is lazy, so the first tap builds it; the tapped view is only used to anchor the
        // popup, which opens at the bottom.
        ViewUtils.onClick(tv_sex) {
            //点击性别
            sexPopup.showAtView(it)
        }

        ViewUtils.onClick(tv_password) {
            //点击密码
            ChangePasswordActivity.start(mContext)
        }

        ViewUtils.onClick(tv_phone) {
            //点击手机
            ModifyPhoneActivity.start(mContext)
        }

        ViewUtils.onClick(tv_city) {
            //点击城市
            AddressListActivity.start(mContext, false)
        }

        ViewUtils.onClick(tv_logout) {
            //点击注销
            CacheHelper.getInstance().bindRegistrationId = null
            // The cached user is cleared before AccountManager.save(), so whatever save() stores
            // reflects no user; every activity, this one included, is finished before the identity
            // screen is started.
            App.getInstance().userInfo = null
            AccountManager.getInstance().save()
            AppManager.getInstance().finishAll()

            LoginStore.save("")
            ChooseIdentityActivity.start(mContext)

        }
        // Request code 1002 must match the onActivityResult branch that calls submitIntroduction
        // with the returned text.
        ViewUtils.onClick(tvintroduction) {
            //点击简介
            InfoTextActivity.start(this, "修改简介", app.userInfo?.introduction, 1002)
        }

        // Fills the views from the cached user once the click handlers are in place.
        initData()
    }

    override fun setupData() {
        super.setupData()
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, as are request codes other than 1001 and 1002.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> if (data == null) {
                    return
                } else {
                    val user = data.getStringExtra("content")
                    // The current avatar is put into the params with the token, and only the new
                    // username is set on top, so this request carries no sex change.
                    val params = UpdateUserInfoParams(app.token, app.userInfo?.avatar)
                    params.username = user
                    submitUserInfo(params)
                }
                1002 -> if (data == null) {
                    return
                } else {
                    val introduction = data.getStringExtra("content")
                    submitIntroduction(introduction)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregister()
    }

    /**
     * Runs on the main thread because initData touches views; any event key other than
     * "update_user_info" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: Event<String>) {
        when (event.key) {
            "update_user_info" -> {
                initData()
            }
        }
    }

    /**
     * Does nothing when no user is cached and leaves the views as they were. The introduction row
     * is shown only when introductionFlag equals 1; a null flag or any other value hides it.
     */
    private fun initData() {
        val userInfo = app.userInfo
        if (userInfo != null) {
            ImageLoader.loadImage(iv_user_avatar, userInfo.userPhoto)
            tv_user_name.text = userInfo.username
            tv_sex.text = userInfo.sexStr
            tv_phone.text = userInfo.mobile
            tv_city.text = userInfo.address
            val integer = CacheHelper.getInstance().introductionFlag

            if (integer != null && integer == 1) {
                tvintroduction.visibility = View.VISIBLE
                // For example, a null introduction shows "简介：无".
                tvintroduction.text = "简介：" + (userInfo.introduction ?: "无")

            } else {
                tvintroduction.visibility = View.GONE

            }
        }
    }

    /**
     * Sends only the introduction to updateUser, with every other field null. On success the
     * cached user takes the new text and is saved, but the views are not redrawn here, and the
     * response body is not read.
     */
    private fun submitIntroduction(b: String?) {
        showLoading(R.string.in_submit)

        addSubscription(
            ApiManager.getInstance().updateUser(app.token, null, b, null, null, null, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultSubscriber<ResultBase<String>>() {
                    // This error path hides the loading dialog but shows no toast; the
                    // ApiErrorHandler path below does both.
                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        disMissLoading()
                    }

                    override fun onSuccess(t: ResultBase<String>?) {
                        val userInfo: UserInfo? = app.userInfo
                        userInfo?.let {
                            it.introduction = b
                        }
                        // With no cached user nothing changes, yet the null is written back and
                        // save() still runs.
                        app.userInfo = userInfo
                        AccountManager.getInstance().save()
                        disMissLoading()
                    }
                }, object : ApiErrorHandler() {
                    override fun onMessage(msg: String?) {
                        super.onMessage(msg)
                        showToast(msg)
                        disMissLoading()
                    }
                })

        )
    }

    /**
     * Shared by the nickname and sex changes. On success it copies avatar, mobile, username and
     * sex from the user returned by the server into the cached user, then redraws and saves. Any
     * other cached field, such as the introduction, stays as it was.
     */
    private fun submitUserInfo(params: UpdateUserInfoParams) {
        showLoading(R.string.in_submit)
        addSubscription(
            ApiManager.getInstance().modifyUserInfo(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultSubscriber<ResultBase<com.fenvenor.haoche.entity.UserInfo>>() {
                    override fun onSuccess(result: ResultBase<com.fenvenor.haoche.entity.UserInfo>) {
                        disMissLoading()
                        val obj = result.obj
                        val userInfo = app.userInfo
                        userInfo?.let {
                            it.avatar = obj.avatar
                            it.mobile = obj.mobile
                            it.username = obj.username
                            it.sex = obj.sex
                        }
                        app.userInfo = userInfo
                        initData()
                        AccountManager.getInstance().save()
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        disMissLoading()
                        showToast(msg)
                    }

                },
                object : ApiErrorHandler() {
                    override fun onMessage(msg: String) {
                        super.onMessage(msg)
                        disMissLoading()
                        showToast(msg)
                    }

                })
        )
    }

    /**
     * Bottom popup with three actions. Each of the two choices reports a fixed string to
     * onSexSelectListener and dismisses the popup; cancel only dismisses it. With no listener set,
     * a choice is dropped.
     */
    class SexSelectPopup(context: Context) : BasePopupWindow(context) {
        var onSexSelectListener: OnSexSelectListener? = null

        init {
            mContext = context
            setupPopup()
        }

        private fun setupPopup() {
            setBackgroundColor(R.color.transparent)
            isOutsideTouchable = false
            isFocusable = true
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setAnimationStyle(R.style.popupwindow_anim_style)

            val v = LayoutInflater.from(mContext).inflate(R.layout.layout_select_sex_view, null)
            // The view with id tv_album_select is the "男" option, and tv_take_pic is the "女"
            // option.
            val tv_man = v.findViewById<View>(R.id.tv_album_select) as TextView
            val tv_cancel = v.findViewById<View>(R.id.tv_cancel) as TextView
            val tv_woman = v.findViewById<View>(R.id.tv_take_pic) as TextView
            tv_man.setOnClickListener {
                onSexSelectListener?.onSexSelected("男")
                dismiss()
            }
            tv_woman.setOnClickListener {
                onSexSelectListener?.onSexSelected("女")
                dismiss()
            }
            tv_cancel.setOnClickListener {
                dismiss()
            }
            contentView = v
            inputMethodMode = INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            setOnDismissListener(this)
        }

        interface OnSexSelectListener {
            fun onSexSelected(sex: String)
        }

        fun showAtView(view: View) {
            super.prepareShow(view)
            // prepareShow is called before the popup is placed at the bottom of the anchor view's
            // window, with no offset.
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Built once on first use and reused afterwards. A choice builds params from the token and
     * current avatar, sets only sex, and goes through submitUserInfo like a nickname change.
     */
    val sexPopup: SexSelectPopup
            by lazy {
                SexSelectPopup(this).apply {
                    onSexSelectListener = object : SexSelectPopup.OnSexSelectListener {
                        override fun onSexSelected(sex: String) {
                            val params = UpdateUserInfoParams(app.token, app.userInfo?.avatar)
                            params.sex = sex
                            submitUserInfo(params)
                        }
                    }
                }
            }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
