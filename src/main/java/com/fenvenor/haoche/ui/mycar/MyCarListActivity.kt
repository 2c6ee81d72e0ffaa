/*
 * Lists the user's cars and either opens one for viewing or returns it to the caller, depending on
 * the ISSELECT extra. initView wires up the list, adapter, spacing and empty view, then shows
 * loading. onResume fetches the list each time the screen comes to the front, so cars added
 * through the add button appear on return. The adapter binds only name and plate and forwards taps
 * to onItemClick, which the activity replaces with the action for the current mode.
 */
package com.fenvenor.haoche.ui.mycar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.MyCarInfo
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 我的爱车列表页
 */
class MyCarListActivity : BaseActivity() {

    /**
     * Both launchers write ISSELECT, which isSelectMode reads back. start defaults it to false, so
     * a plain launch opens cars for viewing.
     */
    companion object MyCarLauncher{
        fun start(context: Context,isSelect:Boolean=false){
            val intent = Intent(context, MyCarListActivity::class.java)
            intent.putExtra("ISSELECT",isSelect)
            context.startActivity(intent)
        }

        /**
         * Launches from a Fragment, so the selected car is delivered to that fragment's
         * onActivityResult with requestCode.
         */
        fun startForResult(context: Fragment,isSelect:Boolean,requestCode:Int){
            val intent = Intent(context.activity, MyCarListActivity::class.java)
            intent.putExtra("ISSELECT",isSelect)
            context.startActivityForResult(intent,requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_car_list
    }

    /**
     * Created on first use with an empty list; loadCarList fills it through setData.
     */
    val adapter: MyCarAdapter by lazy {
        MyCarAdapter(activityContext, arrayListOf())
    }

    /**
     * Read from the intent on each access, and a missing extra counts as false.
     */
    val isSelectMode:Boolean get() {
        return intent.getBooleanExtra("ISSELECT",false)
    }

    override fun initView() {
        super.initView()
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activityContext)
        findViewById<RecyclerView>(R.id.list).adapter = adapter

        adapter.onItemClick = {
            if (isSelectMode){
                // In select mode the car goes back two ways: as the MyCarInfo result extra for
                // startForResult callers and as an event for listeners. The screen then closes.
                setResult(Activity.RESULT_OK, Intent().putExtra("MyCarInfo",it))
                EventPoster.getInstance().postSelectMyCar(it)
                finish()
            }else{
                MyCarActivity.startWithInfo(activityContext,it)
            }
        }

        findViewById<RecyclerView>(R.id.list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // Each item gets 10dp left and right and 5dp top and bottom, so two stacked items
                // end up 10dp apart.
                outRect.set(
                    AutoSizeUtils.dp2px(activityContext,10.0f),
                    AutoSizeUtils.dp2px(activityContext,5.0f),
                    AutoSizeUtils.dp2px(activityContext,10.0f),
                    AutoSizeUtils.dp2px(activityContext,5.0f)
                )
            }
        })

        findViewById<TextView>(R.id.tvAdd).clickWithTrigger {
            MyCarActivity.start(activityContext)
        }

        findViewById<RYEmptyView>(R.id.emptyview).bindRecyclerView(findViewById<RecyclerView>(R.id.list))
        // Loading stays visible until loadCarList replaces it with content or the empty text.
        findViewById<RYEmptyView>(R.id.emptyview).showLoading()
    }

    /**
     * Reloads on every resume, including the first one right after initView.
     */
    override fun onResume() {
        super.onResume()
        loadCarList()
    }

    /**
     * 加载爱车列表
     */
    private fun loadCarList() {
        // Passes 1 when there is no token and null otherwise.
        addSubscription(ServiceFactory.getService().getMyCars(if (AccountManager.getInstance().token.isNullOrEmpty()) 1 else null)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<List<MyCarInfo>>() {
                // A showError, a null or empty list, and an onFail3 all end with the same empty
                // text, and none of them touches the adapter.
                override fun showError(msg: String) {
                    super.showError(msg)
                    findViewById<RYEmptyView>(R.id.emptyview).setEmptyText("暂无爱车")
                }

                override fun onSuccess(list: List<MyCarInfo>?, msg: String) {
                    if (list == null || list.isEmpty()) {
                        findViewById<RYEmptyView>(R.id.emptyview).setEmptyText("暂无爱车")
                    } else {
                        // Only a non-empty result replaces the adapter data and reveals the list.
                        adapter.setData(list)
                        findViewById<RYEmptyView>(R.id.emptyview).showContent()
                    }
                }

                override fun onFail3(code: Int, msg: String) {
                    super.onFail3(code, msg)
                    findViewById<RYEmptyView>(R.id.emptyview).setEmptyText("暂无爱车")
                }
            })
        )
    }

    class MyCarAdapter(context: Context, datas: ArrayList<MyCarInfo>) :
        BaseRecyclerAdapter<MyCarInfo>(context, R.layout.item_my_car, datas) {

        /**
         * A no-op by default; the activity assigns its handler in initView before any data
         * arrives.
         */
        var onItemClick: (MyCarInfo) -> Unit = {  }

        override fun convert(holder: ViewHolder?, info: MyCarInfo?, position: Int, ) {
            // Rows with no holder or no data are left unbound.
            if (holder == null || info == null) return
            holder.setText(R.id.tvname, info.carGroupName)
            holder.setText(R.id.tvPaihao, info.numberPlate)
            // The listener is set again on each bind and captures this row's info, so a recycled
            // view reports the car it now shows.
            holder.getConvertView().click {
                onItemClick(info)
            }
        }
    }

}
