/*
 * Hosts the main screen, showing one page fragment at a time in R.id.frContent and switching pages
 * through bottom tabs. onCreate collects the four tabs, sets the push alias, sends their clicks to
 * onClick and selects the home tab. onClick marks the tapped tab as selected and calls
 * switchFragment. switchFragment hides every fragment, then shows the fragment for the page tag,
 * taken from the cache, found again by tag or newly created. A "change_tab" event opens the apply
 * tab. Two back presses within two seconds exit. A stored token also triggers the settings fetch
 * and the technician info load.
 */
package com.fenvenor.haoche.ui.cases.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ui.home.HomeFragment
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.JPushAliasHelper
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.BottomTabView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    val homeTab by lazy { findViewById<BottomTabView>(R.id.tabHome) }
    val applyTab by lazy { findViewById<BottomTabView>(R.id.tabApply) }
    val liveTab by lazy { findViewById<BottomTabView>(R.id.tabLive) }
    val myTab by lazy { findViewById<BottomTabView>(R.id.tabMy) }

    override fun getLayoutId() = R.layout.activity_main

    override fun usesEventBus(): Boolean = true

    private lateinit var tabs: List<BottomTabView>

    /**
     * Cache of fragments keyed by page tag. An entry can hold null, because createFragment returns
     * null for some tags.
     */
    private val fragmentMap: MutableMap<String, Fragment?> = HashMap(PAGE_TAGS.size)
    /**
     * Maps a page tag to a new fragment. The third tag and any unknown tag give null, so those
     * pages have no content.
     */
    private fun createFragment(id: String): Fragment? {
        return when {
            PAGE_TAGS[0] == id -> {
                HomeFragment()
            }
            PAGE_TAGS[1] == id -> {
                CaseListFragment()
            }
            PAGE_TAGS[2] == id -> {
                null
            }
            PAGE_TAGS[3] == id -> {
                MineFragment()
            }
            else -> null
        }
    }

    /**
     * Results go to MainActivityResultObserver, whose onSuccess ignores them, and errors go to
     * MainActivityErrorObserver.
     */
    private fun fetchSettings(){
        addSubscription(
                ServiceFactory.getService().getSettings()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(MainActivityResultObserver(), MainActivityErrorObserver())
        )
    }

    private fun switchFragment(id: String) {
        //全部隐藏
        fragmentMap.keys.forEach {
            supportFragmentManager.beginTransaction().run {
                hide(fragmentMap[it]!!)
                commit()
            }
        }
        supportFragmentManager.fragments.forEach {
            if (!it.isHidden) {
                supportFragmentManager.beginTransaction().run {
                    hide(it)
                    commit()
                }
            }
        }

        // Lookup order is the in-memory map, then the manager by tag (for example a fragment the
        // system restored after recreation), then a new instance; the first two avoid adding a
        // duplicate.
        var fragment = fragmentMap[id]
        //优先内存
        if (fragment == null) {
            //尝试从tag找回来
            fragment = supportFragmentManager.findFragmentByTag(id)
            if (fragment != null) {
                fragmentMap[id] = fragment
            } else {
                fragment = createFragment(id)
                fragmentMap[id] = fragment
            }
        }

        // No fragment exists for this tag, so every page stays hidden.
        if (fragment == null) {
            return
        }

        // An added fragment only needs show. A new one is added under its page tag so that
        // findFragmentByTag can find it later.
        if (fragment.isAdded) {
            supportFragmentManager.beginTransaction().run {
                show(fragment)
                commit()
            }
        } else {
            supportFragmentManager.beginTransaction().run {
                add(R.id.frContent, fragment, id)
                show(fragment)
                commit()
            }
        }
    }

    override fun initImmersionBar(): ImmersionBar {
        return ImmersionBar.with(this)
    }

    /**
     * Set by the first back press and cleared by the handler 2000 ms later; a second press while
     * it is set exits.
     */
    private var exitPending = false
    private val handler = Handler()
    override fun onBackPressed() {
        if (exitPending) {
            // The exit path calls app.finishAllAndClear before the default back handling.
            app.finishAllAndClear()
            super.onBackPressed()
        } else {
            exitPending = true

            showToast("再按一次退出")
            handler.postDelayed({ exitPending = false }, 2000)
        }
    }

    /**
     * view must not be null. All four tabs update their selection, but only home, apply and my
     * switch pages, so tapping liveTab marks it selected while the previous page stays visible.
     */
    fun onClick(view: View?) {
        tabs.forEach {
            it.isSelected = it == view
        }
        when (view!!.id) {
            R.id.tabHome -> switchFragment(PAGE_TAGS[0])
            R.id.tabApply -> switchFragment(PAGE_TAGS[1])
            R.id.tabMy -> switchFragment(PAGE_TAGS[3])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // tabs must be set before the first onClick below, which loops over it.
        tabs = listOf(homeTab, applyTab, liveTab, myTab)

        // A user with userInfo gets their userId as the push alias; otherwise the alias is set to
        // "".
        if (app.userInfo != null) {
            JPushAliasHelper.setAlias(app.userId)
        } else {
            JPushAliasHelper.setAlias("")
        }
        homeTab.click { onClick(it) }
        applyTab.click { onClick(it) }
        liveTab.click { onClick(it) }
        myTab.click { onClick(it) }


        onClick(homeTab)
        // The Int payload is ignored: any "change_tab" event selects the apply tab, delivered
        // while this activity's lifecycle is active.
        LiveEventBus.get("change_tab", Int::class.java).observe(this, Observer {
            LogUtils.logDebugDefault("222222222222222222222222222222")
            onClick(applyTab)
        })

        // Settings and technician info are requested only when a non-empty token is stored.
        if(!AccountManager.getInstance().token.isNullOrEmpty()) {
            fetchSettings()
            AccountManager.getInstance().loadTechnicianInfo(null)
        }
    }

    companion object {
        /**
         * Order matters: createFragment and onClick pick pages by index 0 to 3.
         */
        private val PAGE_TAGS = arrayOf("BHomeFragment", "CaseFragment", "NewsFragment", "BMyFragment")

        fun start(context: Context){
            val intent = Intent(context,MainActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Runs on the main thread. The key "update_user_info_fix" calls clearCaches, and other keys
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUIfix(event: Event<Boolean>) {
        when(event.key){
            "update_user_info_fix" -> {
                clearCaches()
            }
        }
    }
}
