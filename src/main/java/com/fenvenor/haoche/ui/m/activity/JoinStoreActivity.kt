/*
 * Collects a name and a phone number and posts them to one of two endpoints, chosen by the title
 * that start puts in the intent. The title is read once. It is shown in the top bar and compared
 * with the same two literals in initViews and in submit, so the labels on screen and the request
 * sent come from the same branch. A successful response closes the page. Any failure shows a toast
 * and leaves the input in place.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar

class JoinStoreActivity : BaseActivity() {

    companion object {
        /**
         * title defaults to the join literal. Passing the insurance literal switches the page to
         * insurance entry. Any other value keeps the layout's own labels, and submit then sends
         * nothing.
         */
        fun start(context: Context,title:String="我要加盟") {
            val intent = Intent(context, JoinStoreActivity::class.java)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }

    /**
     * Read from the view on every access, so submit posts the current text rather than a snapshot.
     */
    val storeName: String
        get() {
            return findViewById<EditText>(R.id.et_m_insertstore_name).text.toString()
        }

    val storePhone: String
        get() {
            return findViewById<AppCompatEditText>(R.id.et_m_insertstore_phone).text.toString()
        }

    /**
     * lazy reads the extra on first use only. A missing extra gives null, which matches neither
     * branch.
     */
    private val titleLazy  by lazy { intent.getStringExtra("title") }
    val pageTitle:String?
        get(){ return titleLazy }

    override fun getLayoutId(): Int {
        return R.layout.activity_m_insertstore
    }

    private fun initViews() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        findViewById<TopBar>(R.id.topbar).setTitle(pageTitle)
        if (pageTitle=="我要加盟"){
            findViewById<TextView>(R.id.commit).text = "我要加盟"
            findViewById<TextView>(R.id.tvTips).text = "请留下您的联系方式，以便我们能够快速通过您的加入"
        }else if (pageTitle=="保险录入"){
            findViewById<TextView>(R.id.commit).text = "确认"
            findViewById<TextView>(R.id.tvTips).text = "请留下您的联系方式，以便我们能够联系到您"
        }
        // The click handler is set after the labels, and each click runs the full validation in
        // submit.
        findViewById<TextView>(R.id.commit).clickWithTrigger {
            submit()
        }
    }

    fun submit() {
        val et_m_insertstore_name = findViewById<EditText>(R.id.et_m_insertstore_name)
        // The name is checked first, so when both fields are empty only the name hint is shown and
        // no request is made.
        if (et_m_insertstore_name.isEmptyText()) {
            showToast(et_m_insertstore_name.hint.toString())
            return
        }
        val et_m_insertstore_phone = findViewById<AppCompatEditText>(R.id.et_m_insertstore_phone)
        if (et_m_insertstore_phone.isEmptyText()) {
            showToast(et_m_insertstore_phone.hint.toString())
            return
        }
       // Both branches post the same two values and differ only in endpoint and success message. A
       // server failure (onFail2) or a stream error (ErrorConsumer) shows the same generic toast.
       if (pageTitle=="我要加盟"){
           ServiceFactory.getService().submitWannaJoin(storeName, storePhone)
               .compose(RxSchedulers.applySchedulers())
               .subscribe(object :ResultAction<ResultBase<*>>() {
                   override fun onFail2(code: Int, msg: String?) {
                       super.onFail2(code, msg)
                       showToast("网络开小差呢！")
                   }
                   override fun onSuccess(result: ResultBase<*>) {
                       showToast("感谢您的加入,请静候佳音")
                       finish()
                   }
               },object : ErrorConsumer() {
                   override fun showError(msg: String) {
                       showToast("网络开小差呢！")
                   }
               })
       }else if (pageTitle=="保险录入"){
           ServiceFactory.getService().saveInsurance(storeName, storePhone)
               .compose(RxSchedulers.applySchedulers())
               .subscribe(object :ResultAction<ResultBase<*>>() {
                   override fun onFail2(code: Int, msg: String?) {
                       super.onFail2(code, msg)
                       showToast("网络开小差呢！")
                   }
                   override fun onSuccess(result: ResultBase<*>) {
                       showToast("提交成功")
                       finish()
                   }
               },object : ErrorConsumer() {
                   override fun showError(msg: String) {
                       showToast("网络开小差呢！")
                   }
               })
       }
    }

    /**
     * initViews runs after super.onCreate because it looks up the layout's views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }
}
