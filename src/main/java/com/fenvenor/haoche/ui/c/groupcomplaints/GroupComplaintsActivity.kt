/*
 * Collects a group complaint from the user and sends it to the server as feedback. The user picks
 * a region, car brands and a common problem, then types the complaint text. The region list is
 * loaded on a background thread and its picker is built on the UI thread. The problem list is
 * fetched from the server. Brands come back from ChooseBrandActivity through onActivityResult. The
 * picker listener fills province, city and county, and submit reads them, so a region must be
 * picked before a complaint can be sent.
 */
package com.fenvenor.haoche.ui.c.groupcomplaints

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import c.a.a.e.c_2
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.CityInfo
import com.fenvenor.haoche.entity.GroupComplaints
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.checkLogin
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.ui.common.brand.ChooseBrandActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.AddressPickerView
import kotlinx.android.synthetic.main.activity_group_com.*
import kotlin.concurrent.thread

class GroupComplaintsActivity : BaseActivity() {

    /**
     * Stays null until the background region load finishes, so tapping the city field before then
     * does nothing because of the safe call.
     */
    private var cityPicker: AddressPickerView? = null
    /**
     * Stays null until loadComplaints succeeds, so tapping the problem field before or after a
     * failed fetch does nothing.
     */
    private var faqPicker : c_2<GroupComplaints> ?= null
    /**
     * Only the address picker listener sets these three names; submit checks only province before
     * sending.
     */
    var province: String = ""
    var city: String = ""
    var county: String = ""

    companion object {
        // Request code used when picking a car brand
        val requestCode = 12
        fun start(context: Context, title: String) {
            // Puts the title extra under the key "title".
            val intent = Intent(context, GroupComplaintsActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    private fun initViews() {

        topbar.setRightText("投诉列表")
        topbar.showRightText()
        topbar.enableRightTextClick()
        topbar.setRightTextColorRes(R.color.black)
        topbar.setOnTopBarViewClickListener(this)

        commit.clickWithTrigger {
            // submit is handed to checkLogin as a block rather than called directly.
            checkLogin {
                submit()
            }
        }

        tvselectCity.clickWithTrigger {
            cityPicker?.j()
        }

        tv_ChooseABrand.click {
            // Starts the brand picker with requestCode 12; its result is handled in
            // onActivityResult.
            ChooseBrandActivity.start(this@GroupComplaintsActivity, requestCode, true, "选择品牌")
        }
        tv_chooseFAQ.click {
            faqPicker?.j()
        }

        // Load the region list off the main thread, then build the address picker
        thread {
            val list = AccountManager.getInstance().loadCities(this@GroupComplaintsActivity)
            runOnUiThread {
                // Skips building the picker when mContext is null, since setDefaultStyle below
                // takes mContext.
                if (mContext == null) return@runOnUiThread
                // toMutableList hands the picker a new mutable copy of the loaded list.
                cityPicker = AddressPickerView(this@GroupComplaintsActivity, list.toMutableList())
                cityPicker?.apply {
                    setDefaultStyle(mContext)
                    u("完成")
                    B(false)
                    setListener(object : AddressPickerView.OnAddressSelectedListener{
                        override fun onAddressSelected(p0: CityInfo, p1: CityInfo, p2: CityInfo) {
                            "${p0.itemName} ${p1.itemName} ${p2.itemName}".apply {
                                tvselectCity.text = this
                            }
                            province = p0.itemName
                            city = p1.itemName
                            county = p2.itemName
                        }
                    })
                }
            }
        }

        // Starts the problem fetch right away, so it runs alongside the region-loading thread.
        loadComplaints()
    }

    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        FeedBackListActivity.start(mContext)
    }

    fun getFeedbackContent() : String {
        return et_m_feedback_content.text.toString()
    }

    fun loadComplaints() {
        ServiceFactory.getService().getGroupComplaints()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<List<GroupComplaints>>() {
                override fun onSuccess(list: List<GroupComplaints>?, msg: String?) {
                    LogUtils.logDebug(className, "onSuccess() called with: obj = [$list], msg = [$msg]")
                    // A null list becomes an empty ArrayList, so the picker is still built.
                    // Picking an item writes info.title into tv_chooseFAQ, which getFaqText later
                    // reads.
                    faqPicker = c_2(this@GroupComplaintsActivity, list ?: ArrayList())
                    faqPicker?.apply {
                        setDefaultStyle(mContext)
                        G(false)
                        F(false)
                        B(false)
                        w("选择常见问题")
                        q("取消")
                    }?.Q { _, info ->
                        tv_chooseFAQ.text = info.title
                    }
                }
            })
    }

    fun getBrandText() : String {
        return tv_ChooseABrand.text.toString()
    }

    fun getFaqText() : String {
        return tv_chooseFAQ.text.toString()
    }


    /**
     * The checks run in a fixed order: content, brand, problem, then province. The first empty one
     * shows that view's hint as a toast and stops. For example, with content typed but no brand,
     * only the brand hint appears and nothing is sent.
     */
    fun submit() {
        if (et_m_feedback_content.isEmptyText()) {
            showToast(et_m_feedback_content.hint.toString())
            return
        }
        if (getBrandText().isEmpty()) {
            showToast(tv_ChooseABrand.hint.toString())
            return
        }
        if (getFaqText().isEmpty()) {
            showToast(tv_chooseFAQ.hint.toString())
            return
        }
        if (province.isEmpty()) {
            showToast(tvselectCity.hint.toString())
            return
        }
        addSubscription(
            ServiceFactory.getService().addFeedback(getFeedbackContent(), null, null, 1, province, city, county, getBrandText(), getFaqText())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onSuccess(result: ResultBase<*>) {
                        showToast("感谢您的反馈")
                        finish()
                    }

                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        showToast("网络开小差呢！")
                    }

                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast("网络开小差呢！")
                    }
                })
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only acts on an OK result for request code 12; a cancelled pick leaves the brand text
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == GroupComplaintsActivity.requestCode) {
            val brands = data?.getParcelableArrayListExtra<CarBrand>("info")
            // Brand names are joined by commas, so picking two brands A and B gives "A,B". If the
            // intent carries no list, name is null and the text is cleared, so submit's brand
            // check then fails.
            var name = brands?.joinToString(",") {
                it.brandName
            }
            var ids = brands?.joinToString(",") {
                it.id
            }
            tv_ChooseABrand?.apply {
                text = name
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_group_com

    override fun onCreate(savedInstanceState: Bundle?) {
        // initViews runs only after super.onCreate returns.
        super.onCreate(savedInstanceState)
        initViews()
    }

}
