/*
 * Runs the company-side main screen, where four bottom tabs each map to a fragment tag. A tab
 * click marks that tab selected and calls switchFragment. switchFragment hides every fragment,
 * then shows the one for the requested tag, creating it if needed. Fragments are cached in a map
 * by tag and also looked up in the fragment manager, so instances the system restored are reused.
 * onCreate wires the clicks, registers for events, opens the home tab and loads user info, and
 * EventBus events can switch tabs by index.
 */
package com.fenvenor.haoche.ui.company.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ui.LoginActivity1
import com.fenvenor.haoche.ui.c.order.OrderListActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.JPushAliasHelper
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.BottomTabView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CMainActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CMainActivity::class.java))
        }

        /**
         * Order matters: onClick and createFragment index this array, and it lines up with the
         * tabs list, so 0 is home, 1 apply, 2 message and 3 my.
         */
        private val fragmentTags = arrayOf(
            "HomeFragment",
            "ApplicationFragment",
            "MsgFragment",
            "MyFragment"
        )
    }


    val tabHome by lazy { findViewById<BottomTabView>(R.id.tabHome) }
    val tabApply by lazy { findViewById<BottomTabView>(R.id.tabApply) }
    val tabMessage by lazy { findViewById<BottomTabView>(R.id.tabMessage) }
    val tabMy by lazy { findViewById<BottomTabView>(R.id.tabMy) }
    /**
     * Stays null until onCreate fills it, and onClick and index unwrap it with !!, so neither may
     * run earlier.
     */
    private var tabs: List<BottomTabView>? = null

    /**
     * Every stored value must be non-null, because switchFragment's hide loop unwraps each entry
     * with !!.
     */
    private var fragments: MutableMap<String, Fragment?> = HashMap(4)
    private val handler = Handler()

    /**
     * True only during the two seconds after a first back press.
     */
    private var pressTime: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_main_c
    }

    override fun initImmersionBar(): ImmersionBar {
        return super.initImmersionBar()
            .statusBarDarkFont(false ) //status bar font color
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tabs = listOf<BottomTabView>(tabHome, tabApply, tabMessage, tabMy)
        tabHome.click(::onClick)
        tabMessage.click(::onClick)
        // Without a token, the login screen opens with the current identity, and the tab selection
        // does not change.
        tabMy.click {
            if (AccountManager.getInstance().token.isNullOrEmpty()) {
                LoginActivity1.start(
                    mContext, canChangeLoginType = 1,
                    loginType = AccountManager.getInstance().identity
                )
            } else onClick(it)
        }
        tabApply.click(::onClick)

        registerEventBus()
        // On first launch this creates HomeFragment; after recreation it reuses the fragment
        // restored under that tag.
        onClick(tabHome)
        if (isLoggedIn()) loadUserInfo()

        if (app.userInfo != null) JPushAliasHelper.setAlias(app.userId)
        else JPushAliasHelper.setAlias("")
        AccountManager.getInstance().checkAppVersion(mContext, false)
    }

    private fun loadUserInfo() {
        addSubscription(ServiceFactory.getService().getUserInfo()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                override fun onSuccess(result: ResultBase<*>) {
                }
            }, object : ErrorConsumer() {}))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun index(event: Event<Int>) {
        // The value is an index into tabs, so a value of 2 selects tabMessage; a null value or an
        // index outside 0..3 throws.
        if("INDEX_FRAGMENT" == event.key) onClick(tabs!![event.value!!])
        if ("update_user_info_fix" == event.key) clearCaches()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("open") && intent.getStringExtra("open") == "ORDER_daishiyong") {
            OrderListActivity.start(mContext, 1)
        }
    }

    override fun onBackPressed() {
        if (pressTime) {
            super.onBackPressed()
        } else {
            pressTime = true
            showToast("再按一次退出")
            // When the delayed reset runs after 2000 ms, the next press shows the toast again
            // instead of exiting.
            handler.postDelayed({ pressTime = false }, 2000L)
        }
    }

    fun onClick(v: View?) {
        // Selection is by identity, so only the exact view passed in becomes selected.
        tabs!!.forEach { it.isSelected = it === v }
        when (v!!.id) {
            R.id.tabApply -> switchFragment(fragmentTags[1])
            R.id.tabHome -> switchFragment(fragmentTags[0])
            R.id.tabMessage -> switchFragment(fragmentTags[2])
            R.id.tabMy -> switchFragment(fragmentTags[3])
        }
    }

    private fun switchFragment(tag: String) {

        // 隐藏其他fragment
        for (i in fragments.keys)
            // Each hide is its own commit, and the commits run in the order queued, before the
            // show below.
            supportFragmentManager.beginTransaction()
                .hide(fragments[i]!!).commit()

        // 隐藏未隐藏的fragment
        val list = this.supportFragmentManager.fragments
        for (i in list.indices) {
            if (list[i].isHidden) continue

            supportFragmentManager.beginTransaction()
                .hide(list[i]).commit()

        }

        /**
         * 切换
         */
        var fg: Fragment? = fragments[tag]
        // Lookup order is cache, then fragment manager by tag, then a new instance; after a
        // restore the map is empty but findFragmentByTag still finds the old fragment.
        if (fg == null) {
            fg = supportFragmentManager.findFragmentByTag(tag)
            if (fg != null) fragments[tag] = fg
            else {
                fg = createFragment(tag)
                fragments[tag] = fg
            }
        }

        // The result is null only for a tag outside fragmentTags.
        fg ?: return

        // A new fragment is added into frContent under its tag, so later findFragmentByTag calls
        // can find it.
        if (fg.isAdded) {
            supportFragmentManager.beginTransaction()
                .show(fg).commit()
        } else {
            supportFragmentManager.beginTransaction()
                .add(R.id.frContent, fg, tag)
                .show(fg).commit()
        }

    }

    /**
     * Tags and classes do not share names: "ApplicationFragment" yields StoreFragment and
     * "MsgFragment" yields FindFragment.
     */
    private fun createFragment(tag: String): Fragment? {
        return when (tag) {
            fragmentTags[0] -> HomeFragment()
            fragmentTags[1] -> StoreFragment()
            fragmentTags[2] -> FindFragment()
            fragmentTags[3] -> UserCenterFragment()
            else -> null
        }
    }
}
