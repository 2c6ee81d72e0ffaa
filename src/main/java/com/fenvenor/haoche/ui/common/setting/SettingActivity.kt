/*
 * Shows the signed-in user's cached profile from app.userInfo and lets the user edit it. Nickname
 * and introduction edits open text screens with request codes 1001 and 1002, and their results
 * come back through onActivityResult. Sex is chosen in a bottom popup, and the other rows open
 * their own screens. Edits are sent with editUserInfo or editTechnician; on success the cached
 * app.userInfo is patched and an update event is posted. The screen listens on EventBus from
 * initData2 until onDestroy, so that event makes initData redraw the rows.
 */
package com.fenvenor.haoche.ui.common.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.entity.params.UpdateUserInfoParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ui.ChooseIdentityActivity
import com.fenvenor.haoche.ui.common.address.AddressListActivity
import com.fenvenor.haoche.util.ActivityStackManager
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.JPushAliasHelper
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.BasePopupWindow
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity() {

    companion object {
        fun start(c: Context) {
            c.startActivity(
                Intent(c, SettingActivity::class.java)
            )
        }
    }

    /**
     * Registering here and unregistering in onDestroy bounds the window in which updateUserInfo
     * receives refresh events.
     */
    override fun initData2() {
        super.initData2()
        registerEventBus()
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)

        rl_avatar.clickWithTrigger {
            //大图
            UserBigPhotoActivity.start2(mContext, app.userInfo?.userPhoto)
        }
        tv_user_name.clickWithTrigger {
            //昵称
            TextModifyActivity.start(this, "修改昵称", app.userInfo?.username, 1001)
        }
        tv_sex.clickWithTrigger {
            //性别
            sexPopup.showAtBottom(it)
        }
        tv_password.clickWithTrigger {
            //改密码
            ChangePasswordActivity.start(mContext)
        }
        tv_phone.clickWithTrigger {
            //修改手机号
            ModifyPhoneActivity.start(mContext)
        }
        tv_city.clickWithTrigger {
            //所在城市
            AddressListActivity.start(mContext, false)
        }
        // Logout runs in this order: the token and cached user are cleared, the update event is
        // posted, all activities on the stack are finished, the push alias is reset, and only then
        // is identity selection launched.
        tv_logout.clickWithTrigger {
            //退出
            AccountManager.getInstance().saveToken(null)
            App.getInstance().userInfo = null
            EventPoster.getInstance().postUserInfoUpdate()
            ActivityStackManager.getInstance().finishAll()
            JPushAliasHelper.setAlias("")
            ChooseIdentityActivity.launchWithType(mContext)
        }
        tvintroduction.clickWithTrigger {
            // Request code 1002 routes the returned text to submitIntroduction instead of
            // editUserInfo.
            InfoTextActivity.start(this,"修改简介",app.userInfo?.introduction,1002)
        }
        // Fills the rows once at startup; later redraws come from updateUserInfo or
        // submitUserInfoParams.
        initData()
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and request codes other than 1001 and 1002 are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> {
                    data?.let {
                        val content = it.getStringExtra("content")
                        // The params carry the cached avatar along with the new name; if userInfo
                        // is null, the avatar passed is null.
                        val info = UpdateUserInfoParams(app.userId, app.userInfo?.avatar)
                        info.setUsername(content)
                        submitUserInfoParams(info)
                    }
                }
                1002 -> {
                    data?.let {
                        val content = it.getStringExtra("content")!!
                        submitIntroduction(content)
                    }
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Runs on the main thread because initData writes to views; events whose key is not
     * "update_user_info" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: Event<String>) {
        if ("update_user_info" == event.key) {
            initData()
        }
    }

    /**
     * Sends only the introduction; the other editTechnician arguments are null. On success it
     * patches the cached introduction and posts an update, which redraws this screen through
     * updateUserInfo. The loading dialog is dismissed on success, on failure and on error.
     */
    private fun submitIntroduction(introduction:String)
    {
        showLoading(R.string.in_submit)
        addSubscription(ServiceFactory.getService().editTechnician(app.userId,null,introduction,null,null,null,null)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                override fun onSuccess(bean: ResultBase<String>?) {
                    // With no cached user, the safe call skips the assignment and null is written
                    // back to app.userInfo.
                    val userInfo = app.userInfo
                    userInfo?.introduction = introduction
                    app.userInfo = userInfo
                    EventPoster.getInstance().postUserInfoUpdate()
                    disMissLoading()

                }
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    disMissLoading()
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String?) {
                    super.showError(msg)
                    showToast(msg)
                    disMissLoading()
                }
            })
        )
    }

    /**
     * Shared by the nickname and sex edits. It copies avatar, mobile, username and sex from the
     * server's reply into the cached user, so fields the reply returns override local values.
     */
    private fun submitUserInfoParams(info: UpdateUserInfoParams) {
        showLoading(R.string.in_submit)
        addSubscription(
            ServiceFactory.getService()
            .editUserInfo(info)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<UserInfo>>() {
                override fun onSuccess(result: ResultBase<UserInfo>) {
                    disMissLoading()
                    //save userInfo
                    val updateInfo = result.obj
                    val userInfo = app.userInfo
                    userInfo?.avatar = updateInfo.avatar
                    userInfo?.mobile = updateInfo.mobile
                    userInfo?.username = updateInfo.username
                    userInfo?.sex = updateInfo.sex

                    app.userInfo = userInfo
                    // The event posted next also reaches this screen's updateUserInfo, so the rows
                    // are drawn again from the same cached data.
                    initData()
                    EventPoster.getInstance().postUserInfoUpdate()
                }

                // Unlike submitIntroduction, a failure here also shows the server message as a
                // toast.
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    disMissLoading()
                    showToast(msg)
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    super.showError(msg)
                    disMissLoading()
                    showToast(msg)
                }
            })
        )
    }

    /**
     * Reads only the cached app.userInfo; when it is null, no row is updated.
     */
    private fun initData() {
        app.userInfo?.run {
            iv_user_avatar.loadCircleImage(this.userPhoto)
            tv_user_name.text = this.username
            tv_sex.text = this.getSexStr()
            tv_phone.text = this.mobile
            tv_city.text = this.address

            // The introduction row is shown only when the stored identity is 1. A null
            // introduction is shown as "无".
            if(AccountManager.getInstance().getIdentity()==1) {
                tvintroduction.visibility = View.VISIBLE
                tvintroduction.text = "简介：${this.introduction ?: "无"}"
            }else{
                tvintroduction.visibility = View.GONE
            }
        }

    }


    /**
     * When one of the two options is picked, a new UpdateUserInfoParams is built with the picked
     * value as sex and submitted through submitUserInfoParams.
     */
    val sexPopup: SexPopupWindow by lazy {
        SexPopupWindow(this@SettingActivity).apply {
            listener = object : SexPopupWindow.OnSexSelectedListener {

                override fun onSexSelected(sex: String) {
                    val info = UpdateUserInfoParams(app.userId, app.userInfo?.avatar)
                    info.setSex(sex)
                    submitUserInfoParams(info)
                }
            }
        }
    }

    /**
     * A full-width, wrap-height popup with two sex options and a cancel row. Each option reports
     * its value to listener and then dismisses; cancel only dismisses.
     */
    class SexPopupWindow(context: Context) : BasePopupWindow(context) {
        var listener: OnSexSelectedListener? = null

        init {
            // mContext must be set before setupViews, because the layout is inflated from it.
            mContext = context
            setupViews()
        }

        private fun setupViews() {
            setBackgroundColorRes(R.color.transparent)
            isOutsideTouchable = false
            isFocusable = true
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            animationStyle = R.style.popupwindow_anim_style
            val view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_sex_view, null)
            // The view ids do not match their roles here: tv_album_select reports "男" and
            // tv_take_pic reports "女".
            val nanTv: TextView = view.findViewById(R.id.tv_album_select)
            val nvTv: TextView = view.findViewById(R.id.tv_take_pic)
            val cancelTv: TextView = view.findViewById(R.id.tv_cancel)
            nanTv.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The listener is nullable, so a popup with no listener just closes.
                        listener?.onSexSelected("男")
                        dismiss()
                    }

                }
            )
            nvTv.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.onSexSelected("女")
                        dismiss()
                    }

                }
            )
            cancelTv.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                    }

                }
            )
            contentView = view
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            setOnDismissListener(this)
        }

        /**
         * Places the popup at the bottom of the anchor's window with no offset.
         */
        fun showAtBottom(anchor: View?) {
            prepareShow(anchor)
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        }

        interface OnSexSelectedListener {
            fun onSexSelected(sex: String)
        }
    }
}
