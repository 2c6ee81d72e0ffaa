/*
 * Shows the user's saved addresses in a pull-to-refresh list, with one view that switches between
 * loading, content, empty and error states, and fetches them through loadAddresses. Rows report
 * actions to the activity, which either opens AddChangeAddressActivity for editing or, in select
 * mode, returns the tapped address to the caller as an activity result. An EventBus subscriber
 * reloads the list when an "update_address_list" event arrives; it is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.fenvenor.haoche.ui.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AddressInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.net.ApiErrorHandler
import com.fenvenor.haoche.net.ApiManager
import com.fenvenor.haoche.net.ResultSubscriber
import com.fenvenor.haoche.util.RxSchedulers
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_address_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
* 地址列表
 */
class AddressListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_address_list
    }

    /**
     * Created on first use with an empty list; loadAddresses later replaces its data.
     */
    val adapter by lazy {
        AddressAdapter(mContext, R.layout.item_list_shopping_address, ArrayList())
    }
    /**
     * Read from the IS_SELECT_TYPE extra; only when it is true does choosing an address hand it
     * back.
     */
    var selectMode: Boolean = false

    override fun initView() {
        topbar.bindActivity(this)
        selectMode = intent.getBooleanExtra("IS_SELECT_TYPE", false)
        tv_add.click { AddChangeAddressActivity.startNew(mContext) }
        emptyview.bindRefreshLayout(refresh_layout)
        // A retry from the error view reloads with the full loading state shown.
        emptyview.setOnReloadListener(View.OnClickListener { loadAddresses(true) })
        list.setLayoutManager(LinearLayoutManager(mContext))
        list.setAdapter(adapter)
        // Code 5 in select mode puts the address into the result intent as ADDRESS_INFO with
        // RESULT_OK and closes the screen; code 4 opens the address for editing; other codes are
        // ignored.
        adapter.setOnActionListener { position, bean ->
            when(position){
                5->{
                    if(selectMode){
                        var intent = Intent()
                        intent.putExtra("ADDRESS_INFO", bean)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
                4->{
                    AddChangeAddressActivity.startEdit(mContext, bean)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with unregisterEventBus in onDestroy.
        registerEventBus()
        initView()
        refresh_layout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // Pull-to-refresh passes false, so the refresh header is the only progress shown.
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
     * Every outcome first ends any running pull-to-refresh. An empty result shows the empty state
     * but leaves the adapter's previous rows in place, and a failure result or a network error
     * shows its message in the error state.
     */
    private fun loadAddresses(showLoading: Boolean) {
        if (showLoading) {
            emptyview.showLoading()
        }
        addDisposable(
            ApiManager.getApi().getAddressList()
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ResultSubscriber<ResultBase<List<AddressInfo>>>() {
                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        refresh_layout?.refreshComplete()
                        emptyview.showError(errorMsg)
                    }

                    override fun onSuccess(resultBase: ResultBase<List<AddressInfo>>) {
                        refresh_layout?.refreshComplete()
                        if (resultBase.obj.isNotEmpty()) {
                            emptyview.showContent()
                            adapter.setData(resultBase.obj)
                        } else {
                            emptyview.showEmpty()
                        }
                    }
                }, object : ApiErrorHandler() {
                    override fun onError(message: String) {
                        refresh_layout?.refreshComplete()
                        emptyview.showError(message)
                    }
                })
        )
    }


    companion object Launcher {
        fun start(context: Context, selectType: Boolean) {
            var intent = Intent(context, AddressListActivity::class.java)
            intent.putExtra("IS_SELECT_TYPE", selectType)
            context.startActivity(intent)
        }

        /**
         * Only this launcher delivers the result set in select mode; after start, setResult has no
         * receiver.
         */
        fun startForResult(context: Activity, selectType: Boolean, requestCode: Int) {
            var intent = Intent(context, AddressListActivity::class.java)
            intent.putExtra("IS_SELECT_TYPE", selectType)
            context.startActivityForResult(intent, requestCode)
        }

    }
}
