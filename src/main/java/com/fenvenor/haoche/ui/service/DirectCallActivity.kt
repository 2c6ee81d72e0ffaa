/*
 * Shows a list of phone numbers fetched from the service and dials one when its row is tapped. The
 * "type" extra picks the mode: service numbers with the search box hidden, or factory numbers with
 * it visible. initView sets up the screen, starts loadPhones, and wires the search box so each
 * edit goes through a PublishSubject. The subject debounces the text and filters the loaded
 * phoneList by factory name. loadPhones fills phoneList and the search filter reads it, so a
 * search only matches numbers that have already loaded.
 */
package com.fenvenor.haoche.ui.service

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.PhoneInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_direct_call.*
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class DirectCallActivity : BaseActivity() {
    companion object {
        /**
         * Mode values for the "type" extra; initView treats any value other than serviceType as
         * the factory mode.
         */
        val serviceType: Int = 0
        val factoryType: Int = 1
        /**
         * Launches this screen in the given mode; pass serviceType or factoryType.
         */
        fun start(context: Context, type: Int) {
            val start = Intent(context, DirectCallActivity::class.java)
            start.putExtra("type", type)
            context.startActivity(start)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_direct_call
    /**
     * Created on first use with an empty list; loadPhones and the search filter replace its data
     * through setData.
     */
    val adapter by lazy { PhoneAdapter(mContext, ArrayList()) }
    /**
     * Full result of the last load; the search filter always works on this list, not on what the
     * adapter shows now.
     */
    val phoneList = ArrayList<PhoneInfo>()

    class PhoneAdapter(
            context: Context,
            datas: ArrayList<PhoneInfo>
    ) : BaseRecyclerAdapter<PhoneInfo>(context, R.layout.item_call_phone, datas) {
        // If the holder or the item is null, the row is left as it is; otherwise it shows the
        // factory name and number and dials that number on click.
        override fun convert(holder: ViewHolder?, info: PhoneInfo?, position: Int) {
            holder?.run {
                info?.let {
                    setText(R.id.tvTitle, it.factoryName)
                    setText(R.id.tvHint, it.phone)
                    convertView.clickWithTrigger {
                        mContext.dial(info.phone)
                    }
                }
            }
        }

    }

    /**
     * Fetches the numbers for the given type and replaces phoneList; a null result counts as an
     * empty list, so the list ends up blank.
     */
    private fun loadPhones(type: Int) {
        val service = ServiceFactory.getService()
        service.getPhoneNumbers(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<List<PhoneInfo>>() {
                    override fun onSuccess(consultList: List<PhoneInfo>?, msg: String?) {
                        phoneList.clear()
                        phoneList.addAll(consultList ?: ArrayList())
                        adapter.setData(phoneList)
                    }
                })


    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        list.adapter = adapter
        // A missing extra defaults to serviceType, so a plain start shows service numbers without
        // search.
        val type = intent.getIntExtra("type", serviceType)
        if (type == serviceType) {
            topbar.setTitle("客服电话")
            editView.visibility = View.GONE
        } else {
            topbar.setTitle("厂家直呼")
            editView.visibility = View.VISIBLE
        }
        loadPhones(type)
        editView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The safe call drops text when the subject doesn't exist yet; the subject is
                // created just below in this same method.
                searchSubject?.onNext(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })


        searchSubject = PublishSubject.create<String>()
        searchSubscriber = object : Subscriber<String>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

            // An empty query restores the full list; otherwise rows are kept whose factoryName
            // contains the query, ignoring case, e.g. "ab" matches "ABC Motors".
            override fun onNext(s: String?) {
                if (s.isNullOrEmpty()) {
                    adapter.setData(phoneList)
                } else {
                    val list = ArrayList<PhoneInfo>()
                    for (info in phoneList) {
                        if (info.factoryName.contains(s as CharSequence, true)) {
                            list.add(info)
                        }
                    }
                    adapter.setData(list)
                }

            }

        }
        // debounce emits only after 200 ms without a new edit, so typing "abc" quickly filters
        // once for "abc". debounce emits on another thread by default, so observeOn moves the
        // filter back to the main thread before it touches the adapter.
        searchSubject!!.debounce(200, TimeUnit.MILLISECONDS)
                .switchMap(SearchQueryMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchSubscriber)

    }

    private var searchSubject: PublishSubject<String>? = null
    private var searchSubscriber: Subscriber<String>? = null

}
