/*
 * Lets the user book an appointment from a car number, a project, a time picked in a date-time
 * picker and a technician that may be chosen from a horizontal list. initView connects the list to
 * a paging presenter whose data source loads the technicians. It also hooks up the time field and
 * the submit button. The picker callback stores the time in selectedTime, and the adapter's click
 * handler stores the chosen technician in userId. checkAndSubmit validates the form and copies the
 * trimmed texts into carNum and proNum, then submitStatus sends all four values and closes the
 * screen on success.
 */
package com.fenvenor.haoche.ui.m.activity.order

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import c.a.a.e.a_2

import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.TechnicianInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Calendar

import rx.Observable

class AddMYuyueStatusActivity: BaseActivity() {

    /**
     * Created on first use in initView, and it sends its requests through the service that
     * ServiceFactory returns.
     */
    private val loader by lazy {
        TechnicianLoader(ServiceFactory.getService())
    }
    private val adapter by lazy {
        // mContext!! throws if the base class has not set mContext by the first access, which
        // happens in initView.
        TechnicianAdapter(mContext!!)
    }

    private val timePicker by lazy {
        // Built on the first tap of the time field, so the current-time values read below come
        // from that first tap, not from later ones.
        a_2(this, 0, 3).apply {
            val context = mContext
            setDefaultStyle(context)
            n0("年", "月", "日", "时", "分")
            B(false)

            val ca = Calendar.getInstance()
            val year = ca[Calendar.YEAR]
            // Calendar.MONTH counts from 0, so January reads 0 and becomes 1 here.
            val month = ca[Calendar.MONTH] + 1
            val day = ca[Calendar.DATE]
            val hour = ca[Calendar.HOUR_OF_DAY]
            val minute = ca[Calendar.MINUTE]
            m0(year, month, day)
            l0(year + 20, month, day)
            r0(0, 0)
            q0(23, 59)
            p0(year, month, day, hour, minute)
            // The callback gets five strings and joins them as year-month-day hour:minute, and the
            // same string is both shown in the time field and kept for submission.
            o0{year: String, month: String, day:String, hour:String, minute:String->
                val time = "$year-$month-$day $hour:$minute"
                findViewById<TextView>(R.id.time_select).text = time
                selectedTime = time
            }
        }
    }


    /**
     * Stays empty until the picker callback runs, and checkAndSubmit treats the empty string as no
     * time chosen.
     */
    var selectedTime: String = ""
    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * Assigned in initView, and because it is lateinit, any access before that throws.
     */
    private lateinit var delegate: PagingPresenter
    private val pageParams = PageParamsBase()

    companion object {

        // Intent extra key under which start puts the order id.
        private  var orderIdKey: String = "ORDERID"
        fun getOrderIdKey() = orderIdKey
        fun start(context: Context, orderId: String)
        {
            context.startActivity(Intent(context, AddMYuyueStatusActivity::class.java).apply {
                putExtra(getOrderIdKey(), orderId)
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_m_yuyue
    }

    override fun initView() {

        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)



        refreshViewHolder = RefreshViewHolder(this)
        // The params are handed to the loader before the delegate can ask it for a page.
        loader.setParams(pageParams)
        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@AddMYuyueStatusActivity.adapter
        }
        delegate = refreshViewHolder!!.setLoadMoreEnabled(true)
            .setRefreshEnabled(true)
            .setAdapter(adapter)
            .setEmptyViewEnabled(false)
            .createDataDelegate()
        // The data source must be set before refresh, which starts the first load through loader.
        delegate.setDataSource(loader)
        delegate.refresh()


        findViewById<TextView>(R.id.time_select).clickWithTrigger {
            timePicker.j()
        }

        findViewById<TextView>(R.id.tv_m_main_allorder).clickWithTrigger {
            checkAndSubmit()
        }
    }


    private var carNum: String = ""
    private var proNum: String = ""

    /**
     * Id of the ticked technician, where empty means none; checkAndSubmit does not require one, so
     * an empty value can be sent.
     */
    var userId: String =""
    private fun submitStatus()
    {

        // carNum and proNum must already hold the trimmed inputs, and checkAndSubmit fills them
        // just before calling here.
        ServiceFactory.getService().addAppointMent(carNum, selectedTime, proNum, userId)
                .compose(RxSchedulers.applySchedulers())
            .subscribe (object : ResultAction<ResultBase<String>>() {
                override fun onSuccess(result: ResultBase<String>) {
                    showToast(result.msg)
                    finish()
                }
                override fun onFail2(code: Int, msg: String) {
                    super.onFail2(code, msg)
                }
            }, object: ContextMessenger()
            {
                // Any error routed here shows the same fixed message, whatever msg holds.
                override fun showError(msg: String) {
                    showToast("该门店还没有项目呢")
                }
            })
    }

    /**
     * The checks run in the order car number, time, project; the first empty one shows that
     * field's hint as a toast and stops, so each tap shows at most one message.
     */
    fun checkAndSubmit()
    {
        if (findViewById<EditText>(R.id.carnum).isEmptyText())
        {
            showToast(findViewById<EditText>(R.id.carnum).hint.toString())
            return
        }

        if (selectedTime == "")
        {
            showToast(findViewById<TextView>(R.id.time_select).hint.toString())
            return
        }

        if (findViewById<EditText>(R.id.pro).isEmptyText())
        {
            showToast(findViewById<EditText>(R.id.pro).hint.toString())
            return
        }



        // The values are copied only after every check passes, so a failed attempt leaves the
        // previous values in place.
        carNum = findViewById<EditText>(R.id.carnum).getTrimmedText()
        proNum = findViewById<EditText>(R.id.pro).getTrimmedText()
        submitStatus()
    }


    inner class TechnicianAdapter(context: Context) : BaseRecyclerAdapter<TechnicianInfo>(context, R.layout.item_c_store_jishis, ArrayList()) {
        override fun convert(holder: ViewHolder?, info: TechnicianInfo?, position: Int) {
            // A null holder or info leaves the row unbound.
            if (holder != null && info != null) {
                val avatar: ImageView = holder.getView(R.id.jishipic)
                val select: ImageView = holder.getView(R.id.imageSelects)
                val name: TextView = holder.getView(R.id.jishiname)
                val sel: RelativeLayout = holder.getView(R.id.rl_roots)
                // Without an avatar, no image load is started for this row.
                if (info.avatar != null) {
                    avatar.loadCircleImage(info.avatar.getImageUrl())
                }
                name.text = info.username
                // Views are recycled, so the selection look is drawn on every bind from whether
                // this row's userId is the chosen one.
                val isChosen = userId == info.userId
                select.visibility = if (isChosen) View.VISIBLE else View.GONE
                sel.isSelected = isChosen
                // Tapping an item toggles the chosen technician
                holder.convertView.setOnClickListener {
                    // The row's selected state decides the toggle: a ticked row clears userId, and
                    // any other row puts its own userId there.
                    if (sel.isSelected) {
                        userId = ""
                        Log.d("TAG", "JISHI remove minfo.id: " + info.id)
                        select.visibility = View.GONE
                        sel.isSelected = false
                    } else {
                        userId = info.userId
                        Log.d("TAG", "JISHI add minfo.id: " + info.id)
                        select.visibility = View.VISIBLE
                        sel.isSelected = true

                    }
                    // Other rows redraw their tick from the new userId, so only one stays ticked.
                    notifyDataSetChanged()
                }
            }
        }
    }
    inner class TechnicianLoader(apiService: HaocheApi)
        : PageDataSource<ResultBase<PageInfoBase<TechnicianInfo>>, PageParamsBase>(apiService) {
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<TechnicianInfo>>>): Observable<ResultBase<PageInfoBase<TechnicianInfo>>> {
            // The page number is not passed on, so each call uses the fixed arguments 100, 1 and
            // null.
            return apiService.getMyTechnicians(100, 1, null)
                    .compose(RxSchedulers.applySchedulers())
        }
    }
}
