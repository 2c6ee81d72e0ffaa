/*
 * Lets the user pick one of three identities and sends them to the matching screen or to login.
 * The launch and launchWithType starters put a canChangeLoginType extra on the intent, and
 * initView reads it into changeLoginType. launchNewTask adds only a new-task flag, so
 * changeLoginType keeps its default of 1. initView may open login at once when the value is 0,
 * then gives the three image buttons one shared listener and, if required, shows the privacy
 * dialog. An event-bus event with key CLOSECHOOSE closes this screen from elsewhere.
 */
package com.fenvenor.haoche.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.mob.MobSDK
import com.mob.OperationCallback
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.ui.cases.main.MainActivity
import com.fenvenor.haoche.ui.company.main.CMainActivity
import com.fenvenor.haoche.util.shouldShowPrivacyAgreement
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.PrivacyDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseIdentityActivity : BaseActivity() {
    // 登录类型
    var changeLoginType: Int = 1
        /**
         * Only initView writes this, from the intent extra. With 1 the car-owner button opens
         * CMainActivity; with 0 that button only finishes this screen.
         */
        private set

    companion object {
        @JvmStatic
        fun start(context: Activity) {
            launch(context)
        }

        /**
         * start() calls this with the default 1; the extra is what lets initView see the caller's
         * value.
         */
        fun launch(context: Activity, canChangeLoginType: Int = 1) {
            LogUtils.logError(
                "xyz", "启动选择身份   " + "start() called with:  ChooseIdentityActivity  ]"
            )
            val intent = Intent(context, ChooseIdentityActivity::class.java)
            intent.putExtra("canChangeLoginType", canChangeLoginType)
            context.startActivity(intent)
        }

        /**
         * Builds the same intent as launch, but accepts any Context.
         */
        fun launchWithType(context: Context, canChangeLoginType: Int = 1) {
            LogUtils.logError(
                "xyz", "启动选择身份   " + "start() called with:  ChooseIdentityActivity  ]"
            )
            val intent = Intent(context, ChooseIdentityActivity::class.java)
            intent.putExtra("canChangeLoginType", canChangeLoginType)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startFromApplication(context: Application) {
            launchNewTask(context)
        }

        /**
         * An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
         * start an activity from it. No canChangeLoginType extra is added, so changeLoginType
         * stays 1.
         */
        fun launchNewTask(context: Application) {
            LogUtils.logError(
                "xyz", "启动选择身份   " +
                        "start() called with:  ChooseIdentityActivity  ]"
            )
            val intent = Intent(context, ChooseIdentityActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Opts this screen into event-bus handling, which closeActivity below needs in order to
     * receive the close event.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_identity
    }

    override fun initImmersionBar(): ImmersionBar {
        val immersionBar = super.initImmersionBar()
        // false asks ImmersionBar for light status-bar text and icons on the bar the superclass
        // built.
        immersionBar.statusBarDarkFont(false)
        return immersionBar
    }

    /**
     * MAIN delivers the event on the UI thread, so finish() runs there; events with any other key
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeActivity(event: Event<String>) {
        if ("CLOSECHOOSE" == event.key) {
            finish()
        }
    }

    // 身份类型： 0 车主   1：技师  2：车间管理员
    private var identityType: Int = 0

    override fun initView() {
        // Without the extra, changeLoginType stays 1. With 0, login opens immediately using the
        // identity held by AccountManager (saveIdentity below writes it), and this screen stays
        // open beneath it.
        if (intent.hasExtra("canChangeLoginType")) {
            changeLoginType = intent.getIntExtra("canChangeLoginType", 1)
            if (changeLoginType == 0) {
                val integer = AccountManager.getInstance().identity
                LoginActivity1.start(this.mContext, changeLoginType, integer);
            }
        }
        // A null view does nothing. Otherwise identityType is set from the clicked id, the
        // matching screen starts, and identityType is then saved, so each later tap overwrites the
        // saved choice.
        val onClickListener = View.OnClickListener { view ->
            view?.let {
                when (it.id) {
                    // Shop manager (2) always goes to login with login type 0, whatever
                    // changeLoginType holds.
                    R.id.rb_shop_manager -> {
                        identityType = 2
                        LoginActivity1.start(
                            this.mContext,
                            0,
                            identityType
                        );
                    }
                    R.id.rv_ca_owner -> {
                        identityType = 0
                        // For example, opened through launch(ctx) the value is 1 and CMainActivity
                        // starts; opened with 0, the tap only closes this screen.
                        if (changeLoginType == 1) {
                            CMainActivity.start(this.mContext)
                        } else {
                            this.finish()
                        }
                    }
                    R.id.rv_engineer -> {
                        identityType = 1
                        MainActivity.start(this.mContext)

                    }
                }
                // The login that a guest is later asked for opens with this identity.
                AccountManager.getInstance().saveIdentity(identityType)
            }

        }
        // 0 车主   1：技师  2：车间管理员
        this.findViewById<ImageView>(R.id.rv_ca_owner).setOnClickListener(onClickListener)
        this.findViewById<ImageView>(R.id.rv_engineer).setOnClickListener(onClickListener)
        this.findViewById<ImageView>(R.id.rb_shop_manager).setOnClickListener(onClickListener)

        // 隐私政策弹窗
        if (shouldShowPrivacyAgreement()) {
            PrivacyDialog.show(
                this,
                PrivacyDialog.getAgreementHtml(),
                PrivacyDialog.getTitle(),
                object : PrivacyDialog.PrivacyCallback {
                    override fun onAgree() {
                        // Both callbacks only log, so the user sees nothing whether the submission
                        // completes or fails.
                        MobSDK.submitPolicyGrantResult(true, object : OperationCallback<Void> {
                            override fun onComplete(p0: Void?) {
                                LogUtils.logDebug(
                                    className,
                                    "onComplete() called with: p0 = [" + p0 + "]"
                                )
                            }

                            override fun onFailure(p0: Throwable?) {
                                LogUtils.logDebug(
                                    className,
                                    "onFailure() called with: p0 = [" + p0 + "]"
                                )
                            }
                        })
                    }

                    override fun onDisagree() {
                        // 不同意协议
                        app.finishAllAndClear()
                    }
                })
        }

    }


}
