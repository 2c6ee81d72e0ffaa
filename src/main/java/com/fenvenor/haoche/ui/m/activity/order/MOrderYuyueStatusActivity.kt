/*
 * Lists appointment time slots for one chosen date, and each slot holds a horizontal list of
 * booked vehicles. onCreate runs initView, which sets selectedDate to today and wires the empty
 * view and the outer adapter, and then fetches appointments for that date. Pull-to-refresh, the
 * reload button, picking a new date and onResume all fetch again with the current selectedDate.
 * fetchAppointments pushes the server list into TimeSlotAdapter, whose convert builds a
 * ProjectAdapter for each slot's records. Every request outcome ends the pull-to-refresh and moves
 * emptyview to its content, empty or error state.
 */
package com.fenvenor.haoche.ui.m.activity.order

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.AddressInfo
import com.fenvenor.haoche.entity.M_AppiontmentInfo
import com.fenvenor.haoche.entity.M_AppiontmentResult
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.fillZero
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_m_order_yuyuestatus.*
import java.util.ArrayList
import java.util.Calendar

class MOrderYuyueStatusActivity : BaseActivity() {


    companion object {
        var ORDERID = "ORDERID"
            private set

        /**
         * Launches the screen and passes the order id as an Intent extra under ORDERID.
         */
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, MOrderYuyueStatusActivity::class.java)
            intent.putExtra(ORDERID, orderId)
            context.startActivity(intent)
        }
    }

    /**
     * showStatus decides whether emptyview switches to its loading state first. The initial fetch
     * in onCreate passes false, and later fetches pass true. Every callback reaches refresh_layout
     * through a safe call before updating emptyview.
     */
    private fun fetchAppointments(showStatus: Boolean, time: String) {
        if (showStatus) {
            emptyview.showLoading()
        }
        addSubscription(ServiceFactory.getService().getAppointmentList(time)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<List<M_AppiontmentResult>>>() {
                override fun onFail2(code: Int, msg: String) {
                    refresh_layout?.refreshComplete()

                    emptyview.showError(msg)
                }

                override fun onSuccess(result: ResultBase<List<M_AppiontmentResult>>) {
                    refresh_layout?.refreshComplete()
                    // A missing payload is treated the same as an empty list.
                    val data = result.obj
                    if (data != null && data.isNotEmpty()) {
                        emptyview.showContent()
                        adapter.setData(data)
                    } else {
                        emptyview.showEmpty()
                    }
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    refresh_layout?.refreshComplete()
                    emptyview.showError(msg)
                }
            }))
    }

    /**
     * Created on first access with an empty list, after which fetchAppointments replaces its rows
     * through setData.
     */
    val adapter by lazy {
        TimeSlotAdapter(activityContext, R.layout.item_m_order_yuyuestatus_time, ArrayList())
    }
    /**
     * The year-month-day text sent with every fetch. It stays empty until initView or the date
     * picker sets it.
     */
    var selectedDate: String = ""
    /**
     * The dialog opens on today's date. onDateSet receives a zero-based month, so it adds one and
     * pads month and day to two digits: month index 8 and day 5 give "-09-05". It then shows the
     * text, stores it and fetches with the loading state.
     */
    fun createDatePicker(): DatePickerDialog {
        val cal = Calendar.getInstance()
        var year = cal.get(Calendar.YEAR)
        var month = cal.get(Calendar.MONTH)
        var day = cal.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                val m = month + 1
                val mm = if (m < 10) "0" + m else m.toString()
                val d = if (dayOfMonth < 10) "0" + dayOfMonth else dayOfMonth.toString()
                val txt = year.toString() + "-" + mm + "-" + d
                tv_m_order_yuyue_time_select.text = txt
                selectedDate = txt
                fetchAppointments(true, selectedDate)
            }

        }, year, month, day)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_m_order_yuyuestatus
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        emptyview.bindRefreshLayout(refresh_layout)

        emptyview.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fetchAppointments(true, selectedDate)
            }
        })
        list.layoutManager = LinearLayoutManager(activityContext)

        list.adapter = adapter
        // The row callback is replaced with one that does nothing.
        adapter.listener = { _, info ->
        }
        val cal = Calendar.getInstance()
        var year = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added before fillZero, which keeps the text in
        // line with the one-based months the picker produces.
        var month = cal.get(Calendar.MONTH) + 1
        var day = cal.get(Calendar.DAY_OF_MONTH)
        val mm = month.fillZero()
        val d = day.fillZero()
        val txt = year.toString() + "-" + mm + "-" + d
        tv_m_order_yuyue_time_select.text = txt
        // This must run before the first fetchAppointments in onCreate, because that fetch reads
        // selectedDate.
        selectedDate = txt
    }

    class TimeSlotAdapter(context: Context, layoutId: Int, list: MutableList<M_AppiontmentResult>)
        : BaseRecyclerAdapter<M_AppiontmentResult>(context, layoutId, list) {
        var listener: (position: Int, info: AddressInfo) -> Unit = { _, _ -> }

        override fun convert(holder: ViewHolder, item: M_AppiontmentResult, position: Int) {
            holder.getView<TextView>(R.id.tv_m_order_yuyue_time).text = item.time
            var tv_null = holder.getView<TextView>(R.id.tv_m_order_yuyue_null)
            var recycleView = holder.getView<RecyclerView>(R.id.rv_yuyuestatus)
            // A fresh inner adapter and layout manager are attached on every bind, so a recycled
            // row never keeps the vehicles of the slot it showed before.
            val projects = ProjectAdapter(mContext)
            recycleView.adapter = projects
            recycleView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            var plist = item.records
            // A slot with no records shows the placeholder text instead of the inner list, and the
            // inner adapter is cleared.
            if (!plist.isEmpty()) {
                tv_null.visibility = View.GONE
                recycleView.visibility = View.VISIBLE
                projects.setData(item.records)
            } else {
                tv_null.visibility = View.VISIBLE
                recycleView.visibility = View.GONE
                projects.setData(mutableListOf())
            }
        }
    }

    class ProjectAdapter(context: Context) : BaseRecyclerAdapter<M_AppiontmentInfo>(context, R.layout.item_m_order_yuyuestatus_pro, mutableListOf()) {
        /**
         * Both arguments are nullable here, so a null holder or item leaves the row unbound.
         */
        override fun convert(holder: ViewHolder?, info: M_AppiontmentInfo?, position: Int) {
            holder ?: return
            info ?: return
            holder.setText(R.id.tv_m_order_yuyue_carnum, info.numberPlate)
            // The technician name is shown with a fixed suffix appended.
            holder.setText(R.id.technicianName, info.technicianName + "技师")
            holder.setText(R.id.storeProject, info.storeProject)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Pull-to-refresh fetches again for the currently selected date.
        refresh_layout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                fetchAppointments(true, selectedDate)
            }
        })
        tv_topbar.click {
            AddMYuyueStatusActivity.start(this, "")
        }
        // The first fetch skips the loading state, unlike every later fetch.
        fetchAppointments(false, selectedDate)
        tv_m_order_yuyue_time_select.click {
            createDatePicker().show()
        }
    }

    override fun onResume() {
        super.onResume()
        //重新回到当前界面刷新数据
        fetchAppointments(true, selectedDate)
    }

}
