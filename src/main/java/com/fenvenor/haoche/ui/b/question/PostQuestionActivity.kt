/*
 * Screen where a user posts a car fault question with a car model, fault part, fault symptom,
 * title, detail, one or two images or videos, and optional reward and payment choices. initView
 * wires the clicks, sets up the media grid and starts two server requests that fill faultPartList
 * and faultSymptomList, which the pickers read later. The car model comes back through
 * onActivityResult, and the part and symptom come from picker callbacks. On submit, validateInput
 * copies the rest of the form into private fields and checks them, then onClick hands them to the
 * presenter. onDone hides the loading and closes the screen.
 */
package com.fenvenor.haoche.ui.b.question

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager

import c.a.a.c.a_2
import c.a.a.e.c_2
import com.gyf.immersionbar.ImmersionBar
import com.lcw.library.imagepicker.data.MediaFile
import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AuthorReleaseInfo
import com.fenvenor.haoche.entity.CarBrandGroupsInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.presenter.ShopInfoPresenter
import com.fenvenor.haoche.ui.common.brand.ChooseAModelActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.MessageView
import com.fenvenor.haoche.widget.TopBar

import javax.inject.Inject

class PostQuestionActivity : BaseActivity(), MessageView {
    /**
     * The views are looked up with findViewById on first access, so none of them may be read
     * before the activity's layout is in place.
     */
    val topBar by lazy { findViewById<TopBar>(R.id.rx_top_bar) }
    val carModelText by lazy { findViewById<TextView>(R.id.car_type_spinner) }
    val faultPartText by lazy { findViewById<TextView>(R.id.fail_buwei) }
    val faultSymptomText by lazy { findViewById<TextView>(R.id.fail_xianxiang) }
    val titleEdit by lazy { findViewById<EditText>(R.id.product_title) }
    val positiveRewardRadio by lazy { findViewById<RadioButton>(R.id.rb_positive_reward) }
    private val negativeRewardRadio by lazy { findViewById<RadioButton>(R.id.rb_negative_reward) }
    val rewardIntegralEdit by lazy { findViewById<EditText>(R.id.etRewardIntegral) }
    val picNumberText by lazy { findViewById<TextView>(R.id.tv_pic_number) }
    val personalPaymentRadio by lazy { findViewById<RadioButton>(R.id.rb_personal_payment) }
    private val storePaymentRadio by lazy { findViewById<RadioButton>(R.id.rb_store_payment) }
    private val submitText by lazy { findViewById<TextView>(R.id.btn_to_post) }
    val addImageList by lazy { findViewById<AddImageRecyclerView>(R.id.addlist) }
    val detailEdit by lazy { findViewById<AppCompatEditText>(R.id.pro_detail) }
    /**
     * Injected in initView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ShopInfoPresenter

    /**
     * Form state sent on submit: carBrand is set in onActivityResult, faultPart and faultSymptom
     * by the pickers, and the rest is copied from the views by validateInput.
     */
    private var carBrand: CarBrandGroupsInfo? = null
    private var title = ""
    var faultPart = ""
    var faultSymptom = ""
    private var detail = ""
    private var hasReward = false
    private var rewardIntegral: Float? = null
    private var paymentType: Int = 0
    private var imagePaths: ArrayList<String>? = null

    private lateinit var pageParams: PageParamsBase
    override fun getLayoutId(): Int = R.layout.activity_m_post_question

    override fun initView() {
        super.initView()
        with(topBar) {
            setOnTopBarViewClickListener(this@PostQuestionActivity)
        }
        pageParams = PageParamsBase()
        // Injection must come before attachView, because presenter is lateinit and is empty until
        // this call fills it.
        activityComponent.injectPostQuestion(this)
        presenter.attachView(this)
        findViewById<TextView>(R.id.btn_to_post)
                .click { onClick(it) }
        findViewById<TextView>(R.id.fail_buwei).click { onClick(it) }
        findViewById<TextView>(R.id.fail_xianxiang).click { onClick(it) }
        findViewById<TextView>(R.id.car_type_spinner).click { onClick(it) }

        // The grid shows 4 cells per row, and the maximum of 2 here matches the "/2" shown in
        // picNumberText.
        addImageList
                .init(this@PostQuestionActivity, 2, GridLayoutManager(mContext, 4))
                .setMaxCount(2)
                .showCamera(true)
                .showImage(true)
                .showVideo(true)
                .filterGif(true)
                .setSingleType(false)
        addImageList.setOnImageDeleteListener(object : AddImageRecyclerView.OnImageDeleteListener {
            private var count: Int = 0            // 记录当前的图片数量

            // The image view reports the current count here, and the label is rebuilt from it, for
            // example "(1/2)" after one pick.
            override fun onNum(num: Int) {
                count = num
                picNumberText.text = "故障图片/视频($count/2)"
            }

            override fun onDelete(item: MediaFile) {
                picNumberText.text = "故障图片/视频(${Math.max(count--, 0)}/2)"
            }
        })
        // Both requests run asynchronously, so a picker opened before its response arrives finds
        // an empty list and only shows a toast.
        loadFaultParts()
        loadFaultSymptoms()
    }

    override fun initImmersionBar(): ImmersionBar {
        return super.initImmersionBar().keyboardEnable(true)
    }

    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        MyPostQuestionsActivity.start(mContext)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs before the result-code check, so the image view sees every result, including
        // cancelled ones.
        addImageList.onImageActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // car model picked in ChooseAModelActivity
            9000 -> {
                data?.run {
                    if (hasExtra("ext")) {
                        carBrand = getParcelableExtra("ext")
                        carModelText.text = carBrand?.groupName
                    }
                }
            }
        }
    }

    fun loadFaultParts() {
        // The same endpoint serves both lists, and the last argument picks which one: 0 here for
        // fault parts and 1 in loadFaultSymptoms.
        ServiceFactory.getService()
                .getLocationPhenomena(pageParams.pageNumber, pageParams.pageSize, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<PageInfoBase<AuthorReleaseInfo>>>() {
                    override fun onSuccess(result: ResultBase<PageInfoBase<AuthorReleaseInfo>>) {
                        // Titles are appended and the list is never cleared, so calling this a
                        // second time would add duplicate entries.
                        result.obj.datas.forEach {
                            faultPartList!!.add(it.title)
                        }
                    }

                    // A failure reported by the server shows its message, and the list stays as it
                    // was.
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(errMsg: String) {
                        super.showError(errMsg)
                    }
                })
    }

    fun loadFaultSymptoms() {
        ServiceFactory.getService()
                .getLocationPhenomena(pageParams.pageNumber, pageParams.pageSize, 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<PageInfoBase<AuthorReleaseInfo>>>() {
                    override fun onSuccess(result: ResultBase<PageInfoBase<AuthorReleaseInfo>>) {
                        result.obj.datas.forEach {
                            faultSymptomList!!.add(it.title)
                        }
                    }

                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(errMsg: String) {
                        super.showError(errMsg)
                    }
                })
    }

    /**
     * 故障部位列表
     */
    val faultPartList: ArrayList<String>? = ArrayList()
    private fun showFaultPartPicker() {
        when {
            // The list starts as an empty ArrayList, so an empty list here usually means the
            // request has not returned yet or has failed.
            faultPartList == null -> showToast("没有故障部位供选择")
            faultPartList.isEmpty() -> showToast("没有故障部位供选择")
            else -> {
                val picker = c_2<String>(this, faultPartList)
                picker.G(false)
                picker.F(false)
                picker.B(false)
                picker.w("选择故障部位")
                picker.q("取消")
                picker.Q(object : a_2<String> {
                    // The chosen text goes both to the label and to faultPart, and faultPart is
                    // what validateInput checks and what gets submitted.
                    override fun a(index: Int, item: String) {
                        val tx = item.toString()
                        faultPartText.text = tx
                        faultPart = tx
                    }
                })
                picker.j()
            }
        }
    }

    /**
     * 故障现象列表
     */
    val faultSymptomList: ArrayList<String>? = ArrayList()
    private fun showFaultSymptomPicker() {
        when {
            faultSymptomList == null -> showToast("没有故障现象供选择")
            faultSymptomList.isEmpty() -> showToast("没有故障现象供选择")
            else -> {
                val picker = c_2<String>(this, faultSymptomList)
                picker.G(false)
                picker.F(false)
                picker.B(false)
                picker.w("选择故障现象")
                picker.q("取消")
                picker.Q(object : a_2<String> {
                    // As with the part picker, faultSymptom holds the submitted value, and
                    // faultSymptomText only displays it.
                    override fun a(index: Int, item: String) {
                        val tx = item.toString()
                        faultSymptomText.text = tx
                        faultSymptom = tx
                    }
                })
                picker.j()
            }
        }
    }

    /**
     * Checks run in the order of the form, and the first failure shows one toast and returns
     * false. Fields copied before a failure keep their new values.
     */
    private fun validateInput(): Boolean {
        title = titleEdit.text.toString()
        detail = detailEdit.text.toString()
        var rewardIntegralString = rewardIntegralEdit.text.toString()
        hasReward = positiveRewardRadio.isChecked
        val personalPayment = if (personalPaymentRadio.isChecked) 1 else 0

        if (carBrand == null) {
            showToast("请选择汽车品牌")
            return false
        }
        if (title.isEmpty()) {
            showToast("请输入问题标题")
            return false
        }
        if (faultPart.isEmpty()) {
            showToast("请选择故障部位")
            return false
        }
        if (faultSymptom.isEmpty()) {
            showToast("请选择故障现象")
            return false
        }
        if (detail.isEmpty()) {
            showToast("请输入问题详细描述")
            return false
        }
        // The paths are read only at submit time, so images removed earlier are not included.
        imagePaths = addImageList.getmMediaFileStrings()
        if (imagePaths == null || imagePaths?.size == 0) {
            showToast("请上传图片/视频")
            return false
        }
        // The reward amount is only read when the positive reward option is checked. An empty
        // entry and a non-numeric entry both get the same prompt.
        if (hasReward && rewardIntegralString.isEmpty()) {
            showToast("请输入悬赏积分数量")
            return false
        }
        if (hasReward && rewardIntegralString.isNotEmpty()) {
            // toFloatOrNull gives null on text that is not a number.
            rewardIntegral = rewardIntegralString.toFloatOrNull()
            if (rewardIntegral == null) {
                showToast("请输入悬赏积分数量")
                return false
            }
        }
        // Worked example: when the personal option is checked, 1 xor 1 gives a paymentType of 0;
        // otherwise 0 xor 1 gives 1.
        paymentType = personalPayment xor 1
        return true
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_to_post -> {
                if (validateInput()) {
                    showDefaultLoading()
                    // comma-joined image paths; the presenter receives the list itself
                    val joinedImages = if (imagePaths!!.size > 1) {
                        imagePaths!![0] + "," + imagePaths!![1]
                    } else {
                        imagePaths!![0]
                    }
                    // validateInput has already rejected a null carBrand and a null or empty
                    // imagePaths, so the !! operators here rely on that check having passed.
                    presenter.submitShopInfo(
                            carBrand!!.id,
                            title,
                            faultPart,
                            faultSymptom,
                            detail,
                            hasReward,
                            rewardIntegral,
                            paymentType,
                            imagePaths!!)
                }
            }
            // The chosen model comes back in onActivityResult under request code 9000.
            R.id.car_type_spinner -> ChooseAModelActivity.start(this, 9000)
            R.id.fail_buwei -> showFaultPartPicker()
            R.id.fail_xianxiang -> showFaultSymptomPicker()
        }
    }

    /**
     * Ends the loading that onClick started with showDefaultLoading.
     */
    override fun onDone() {
        disMissLoading()
        finish()
    }

    companion object {
        /**
         * The intent carries no extras, so the form always opens empty.
         */
        fun start(context: Context) {
            Intent(context, PostQuestionActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }
}
