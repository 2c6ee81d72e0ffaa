/*
 * A screen that lists the user's shipping addresses from the remote service, with pull-to-refresh
 * and an empty/error view. Tapping a row's edit icon opens the edit screen. When opened in select
 * mode, tapping a row returns that address to the caller as an activity result. The list reloads
 * when an Event with key "update_address_list" arrives over EventBus. Registration happens in
 * onCreate and is removed in onDestroy.
 */
package com.fenvenor.haoche.ui.common.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AddressInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.RxSchedulers
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_address_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressListActivity : BaseActivity() {

    /**
     * Read from the intent in initView; when false, row taps are ignored.
     */
    var selectMode: Boolean = false
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_address_list
    }

    /**
     * Starts with an empty list; loadAddresses replaces its data on each non-empty response.
     */
    val adapter: AddressAdapter by lazy {
        AddressAdapter(mContext, R.layout.item_list_shopping_address, ArrayList())
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        selectMode = intent.getBooleanExtra("IS_SELECT_TYPE", false)

        tv_add.clickWithTrigger {
            AddChangeAddressActivity.start(mContext)
        }


        // Links the empty/error view to the refresh layout. Its reload button shows the loading
        // state again.
        emptyview.bindRefreshLayout(refresh_layout)
        emptyview.setOnReloadListener(View.OnClickListener {
            loadAddresses(true)
        })

        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter

        // 4: edit the address, 5: pick it when opened in select mode
        adapter.listener = {
            op: Int, info: AddressInfo? ->
            if (op == 4) {
                AddChangeAddressActivity.startEdit(mContext, info)
            } else if (op == 5) {
                if (info != null) {
                    // Outside select mode a row tap does nothing.
                    if (selectMode) {
                        val intent = Intent()
                        intent.putExtra("ADDRESS_INFO", info)
                        // The result is returned under the same "ADDRESS_INFO" key that the edit
                        // screen reads.
                        this.setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first load, so update events posted from here on trigger reloads.
        registerEventBus()
        initView()
        refresh_layout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                // Passes false because the pull-to-refresh header already shows progress.
                loadAddresses(false)
            }

        })

        loadAddresses(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: Event<String>) {
        if ("update_address_list" == event.key) {
            loadAddresses(true)
        }
    }

    /**
     * Each call adds a new subscription; earlier requests are not cancelled.
     */
    private fun loadAddresses(showloading: Boolean) {

        if (showloading) {
            emptyview.showLoading()
        }
        addSubscription(ServiceFactory.getService()
                .getUserAddresses()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<List<AddressInfo>>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        // Every completion path ends the refresh so the pull header does not stay
                        // open.
                        refresh_layout?.refreshComplete()
                        emptyview.showError(msg)
                    }

                    override fun onSuccess(result: ResultBase<List<AddressInfo>>) {
                        refresh_layout?.refreshComplete()
                        // On an empty response the adapter keeps its previous data, but the empty
                        // view hides it.
                        if (result.obj.isNotEmpty()) {
                            emptyview.showContent()
                            adapter.setData(result.obj)
                        } else {
                            emptyview.showEmpty()
                        }
                    }

                }, object : ErrorConsumer() {
                    override fun showError(msg: String) { refresh_layout?.refreshComplete();emptyview.showError(msg) }
                }))
    }

    companion object {
        /**
         * Use this form when a picked address is needed back; start gives no result.
         */
        fun startForResult(context: Activity, selectType: Boolean, requestCode: Int) {
            val starter = Intent(context, AddressListActivity::class.java)
            starter.putExtra("IS_SELECT_TYPE", selectType)
            context.startActivityForResult(starter, requestCode)
        }

        fun start(context: Context, selectType: Boolean) {
            val starter = Intent(context, AddressListActivity::class.java)
            starter.putExtra("IS_SELECT_TYPE", selectType)
            context.startActivity(starter)
        }
    }
}
