/*
 * Shows a store's service projects as tabs of first-level categories, each tab backed by a
 * GoodsSectionFragment in a ViewPager, and lets the user delete a chosen set of them. initView
 * registers with EventBus and links pager and tab layout. It then takes storeId from app.userId
 * and calls loadCategories, which passes a non-empty result to setupTabs to rebuild the tab and
 * fragment lists in step. EventBus events add or remove entries in selectedServerPros, and the
 * delete button is visible only while that list is non-empty. deleteSelected sends the selected
 * ids. On success it reloads the categories and clears the selection.
 */
package com.fenvenor.haoche.ui.member.activity.project

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.Tab
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MServerProgActivity: BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_m_serverpro
    }

    /**
     * The right-hand text in the top bar opens AddMServerActivity.
     */
    override fun onTopBarTextRightClick() {
        AddMServerActivity.start(this)
    }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,MServerProgActivity::class.java))
        }
    }

    /**
     * Null until initView runs. setupTabs passes an empty string to the fragments in that case.
     */
    var storeId: String? = null

    /**
     * Changed only by onServerProSelectionChanged and by a successful delete. A failed delete
     * keeps the selection, so the user can retry.
     */
    private var selectedServerPros: ArrayList<M_ServerPro> = arrayListOf()

    /**
     * The ids are joined with commas, so selected ids a and b are sent as "a,b". The loading
     * indicator is dismissed on success, on server failure and on error alike.
     */
    fun deleteSelected() {

        showDefaultLoading()

        // 获取服务并发起删除请求
        ServiceFactory.getService()
            .deleteStoreProjects(selectedServerPros.joinToString(",") { it.id })
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                override fun onSuccess(result: ResultBase<String>) {
                    showToast(result.msg)
                    disMissLoading()
                    LogUtils.logDebug(
                        this@MServerProgActivity.className,
                        "删除服务项目 开始请求一级项目"
                    )
                    // Reloading rebuilds every tab and fragment, so sections that still show
                    // deleted projects are replaced.
                    loadCategories(storeId)
                    selectedServerPros.clear()
                    findViewById<TextView>(R.id.tv_m_serverpro_delete).visibility = View.GONE
                }

                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                    disMissLoading()
                }
            },object : ErrorConsumer(){
                override fun showError(msg: String?) {
                    showToast(msg)
                    disMissLoading()
                }
            }
                )
    }

    /**
     * The parameter shadows the field of the same name. Every call site passes the field.
     */
    fun loadCategories(storeId: String?) {
        ServiceFactory.getService()
            .getStoreHasProjects(storeId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                override fun onSuccess(result: ResultBase<*>) {
                    val data = result.obj as List<M_ServerPro>?
                    LogUtils.logDebug(
                        this@MServerProgActivity.className,
                        "查询一级分类成功"
                    )
                    // In the else branch setupTabs is not called, so tabs from an earlier load
                    // stay in place behind the empty view.
                    if (data != null && data.isNotEmpty()) {
                        LogUtils.logDebug(
                            this@MServerProgActivity.className,
                            "查询一级分类成功 有数据"
                        )
                        setupTabs(data)
                        findViewById<RYEmptyView>(R.id.emptyview).hide()
                    } else {
                        LogUtils.logDebug(
                            this@MServerProgActivity.className,
                            "查询一级分类成功 无数据"
                        )
                        findViewById<RYEmptyView>(R.id.emptyview).show()
                    }
                }

                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    LogUtils.logDebug(
                        this@MServerProgActivity.className,
                        "onError() called with: code = [$code], msg = [$msg]"
                    )
                    findViewById<RYEmptyView>(R.id.emptyview).show()
                }
            }, object : ContextMessenger(){
                // Errors here are only logged and shown as the empty view, without a toast, unlike
                // deleteSelected.
                override fun showError(msg: String) {
                    LogUtils.logDebug(
                        this@MServerProgActivity.className,
                        "onFail() called with: msg = [$msg]"
                    )
                    findViewById<RYEmptyView>(R.id.emptyview).show()
                }

            })
    }
    override fun initView() {
        // Paired with unregisterEventBus in onDestroy. Registering here lets selection and reload
        // events from the pages arrive before the first load finishes.
        registerEventBus()
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        activityComponent.injectMServerProg(this)
        // This first access creates the lazy pagerAdapter, while the fragments list is still
        // empty.
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        // Keeps the tab in step with a swipe. The tab listener set in setupTabs handles the other
        // direction.
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                findViewById<CommonTabLayout>(R.id.tabLayout).setCurrentTab(position)
            }
        })

        // Deleting requires confirming the dialog. The cancel button's listener does nothing, so
        // the selection is kept.
        findViewById<TextView>(R.id.tv_m_serverpro_delete).clickWithTrigger {
            AlertDialog.Builder(activityContext)
                .setTitle("提示")
                .setMessage("确定删除当前选中的服务项目？")
                .setPositiveButton(
                    "确定"
                ) { di, i ->
                    deleteSelected()
                }
                .setNegativeButton("取消", CancelClickListener())
                .show()
        }

        storeId = app.userId

        // The empty view stays until a non-empty load hides it. Its reload button retries the same
        // request.
        findViewById<RYEmptyView>(R.id.emptyview).show()
        findViewById<RYEmptyView>(R.id.emptyview).btnReload.setOnClickListener {
            loadCategories(storeId)
        }

        //初始化数据
        loadCategories(storeId)

    }

    private class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {

        }
    }

    /**
     * Built on first access with the same fragments list instance. setupTabs also reassigns that
     * list explicitly.
     */
    val pagerAdapter by lazy {
        ProjectPagerAdapter(supportFragmentManager,fragments)
    }

    /**
     * Runs on the main thread, so changing view visibility is allowed here. "update_unread_count"
     * removes the value and "update_home_goods_list" adds it. remove uses equals and drops only
     * the first match. Any other key just re-applies the button visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServerProSelectionChanged(event: Event<M_ServerPro>){
        if ("update_unread_count" == event.key) {
            val value = event.value
            selectedServerPros.remove(value)
        }else if ("update_home_goods_list" == event.key) {
            val value = event.value
            selectedServerPros.add(value)
        }

        if(selectedServerPros.size>0){
            findViewById<TextView>(R.id.tv_m_serverpro_delete).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_m_serverpro_delete).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Any event with key "UPDATESERVERLIST" reloads the categories for the current storeId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateServerList(event: Event<String>){
        if ("UPDATESERVERLIST" == event.key) {
            loadCategories(storeId)
        }
    }

    private val tabs: ArrayList<CustomTabEntity> = ArrayList()
    val fragments: ArrayList<GoodsSectionFragment> = ArrayList()
    /**
     * Tab i and fragment i stay paired by index. For example, categories A and B give tabs A and
     * B, backed by fragments built from A's id and B's id.
     */
    fun setupTabs(datas: List<M_ServerPro>) {
        tabs.clear()
        fragments.clear()

        for (item in datas) {
            tabs.add(Tab(item.typeName))
            fragments.add(GoodsSectionFragment.newInstance(item.id, storeId ?: ""))
        }
        pagerAdapter.fragments = fragments
        // Because the adapter returns POSITION_NONE, this call makes the pager drop the old pages
        // and create the new fragments.
        pagerAdapter.notifyDataSetChanged()


        findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(tabs)
        // The tab listener is set and both views reset to page 0 only when there is at least one
        // tab.
        if(tabs.size>0){
            findViewById<CommonTabLayout>(R.id.tabLayout).setCurrentTab(0)
            findViewById<CommonTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabReselect(position: Int) {

                }

                override fun onTabSelect(position: Int) {
                    findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position)
                }
            })
            findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0)
        }
    }

}
