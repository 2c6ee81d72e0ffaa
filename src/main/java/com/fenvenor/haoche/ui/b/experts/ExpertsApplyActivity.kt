/*
 * Runs an expert application form: on creation it wires click handlers, then starts two requests,
 * one for the service-project list and one for any existing application. Each response calls
 * fillFormFromInfo, so whichever arrives second fills the selection state. Hidden form state lives
 * in string fields (workYearValue, carTypeId, professionalCard, serverProIds), set by the year
 * picker, the brand chooser result, the image picker result and the multi-choice dialog. Text
 * inputs are read only at submit. Submitting validates, fetches an upload token, turns the
 * certificate picture into a URL, then inserts or updates depending on whether an application was
 * loaded.
 */
package com.fenvenor.haoche.ui.b.experts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import c.a.a.c.a_2
import c.a.a.e.c_2
import com.gyf.immersionbar.ImmersionBar
import com.lcw.library.imagepicker.ImagePicker
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.ExperApplyInfo
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.isHttpUrl
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.ui.common.brand.ChooseBrandActivity
import com.fenvenor.haoche.util.ImageLoader2
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.Token2UrlFunc
import com.fenvenor.haoche.widget.TopBar
import java.io.File

class ExpertsApplyActivity : BaseActivity() {

    private val topBar by lazy { findViewById<TopBar>(R.id.abcar_topbar) }

    val nameView by lazy { findViewById<TextView>(R.id.experts_name) }

    val sfnumView by lazy { findViewById<TextView>(R.id.expert_sfnum) }

    val phoneView by lazy { findViewById<TextView>(R.id.expert_phone) }

    val emailView by lazy { findViewById<TextView>(R.id.expert_email) }

    val certImageView by lazy { findViewById<ImageView>(R.id.expert_img) }

    private val pickImageView by lazy { findViewById<TextView>(R.id.expert_pick_pic) }

    val numView by lazy { findViewById<TextView>(R.id.expert_num) }

    val yearsView by lazy { findViewById<TextView>(R.id.expert_time) }

    val serviceView by lazy { findViewById<TextView>(R.id.tv_spinner) }

    val brandView by lazy { findViewById<TextView>(R.id.expert_goodat) }

    private val submitView by lazy { findViewById<TextView>(R.id.exprt_commit) }

    /**
     * Id sent to the update call; set only when a loaded application is non-null and its canUpdate
     * is not "false".
     */
    var applyId: String? = null

    private var name: String? = null

    private var sfnum: String? = null

    private var phone: String? = null

    private var email: String? = null

    private var num: String? = null

    /**
     * Holds the value code such as "one_to_three_year", not the label shown in yearsView.
     */
    var workYearValue: String? = null

    /**
     * Comma-joined brand ids, from the brand chooser result or from loaded info.
     */
    private var carTypeId: String? = null

    /**
     * Either a local file path from the image picker or a string from loaded info; submitApply
     * branches on whether it is an HTTP URL.
     */
    private var professionalCard: String? = null

    /**
     * Comma-joined ids of selected service projects, rebuilt by fillFormFromInfo and
     * refreshSelectedBrands.
     */
    private var serverProIds: String? = null

    /**
     * Assigned before the canUpdate check, so any non-null response makes submitApply take the
     * update call instead of insert.
     */
    var applyInfo: ExperApplyInfo? = null

    /**
     * Stays null until project types load, so tapping the service view earlier does nothing.
     */
    var dialog: AlertDialog? = null


    /**
     * toString returns the label, so anything rendering an item as text shows the label rather
     * than the value code.
     */
    @Keep
    class YearsOfExperience(var label: String, var value: String) {

        override fun toString(): String {
            return label
        }
    }


    /**
     * fillFormFromInfo matches server data against the label, not the value.
     */
    val yearsList = arrayListOf(
        YearsOfExperience("1年一下", "under_one_year"),
        YearsOfExperience("1-3年", "one_to_three_year"),
        YearsOfExperience("3-5年", "three_to_five_year"),
        YearsOfExperience("5年以上", "more_then_five")
    )

    /**
     * Lazy, so it is built on the first tap of the years view; the callback stores the value for
     * submission and shows the label, e.g. the second entry sets workYearValue to
     * "one_to_three_year".
     */
    private val yearPicker by lazy {
        c_2<YearsOfExperience>(this@ExpertsApplyActivity, yearsList).apply {
            setDefaultStyle(mContext)
            G(false)
            F(false)
            B(false)
            w("选择年限")
            q("取消")
            Q(object : a_2<YearsOfExperience> {
                override fun a(index: Int, item: YearsOfExperience) {
                    workYearValue = item.value
                    yearsView?.text = item.label
                }
            })
        }
    }

    /**
     * The dialog's "which" index points into this list, so its order must match the items array
     * the dialog was built from.
     */
    val serverProList = arrayListOf<M_ServerPro>()

    /**
     * Filled only by fillFormFromInfo; the dialog path tracks selection through the selected flag
     * on serverProList instead.
     */
    private val selectedPros: ArrayList<M_ServerPro> = arrayListOf()

    /**
     * Needs both the loaded info and a non-empty project list; since both network callbacks call
     * it, only the later one does any work. It sets hidden state and the service text, not the
     * other text inputs.
     */
    private fun fillFormFromInfo(
        serverProList: ArrayList<M_ServerPro>, info: ExperApplyInfo?
    ) {

        if (info != null && serverProList.size > 0) {

            val yearsOfExperiences = mutableListOf<YearsOfExperience>()
            yearsList.forEach {
                // If no label equals the server's workYear, workYearValue keeps its previous
                // value.
                if (it.label == info.workYear) {
                    yearsOfExperiences.add(it)
                }
            }

            if (yearsOfExperiences.size > 0) {
                workYearValue = yearsOfExperiences[0].value
            }

            carTypeId = info.carTypeId

            professionalCard = info.professionalCard

            serviceView?.text = info.itemDesc.joinToString(",")

            if (selectedPros.isNotEmpty()) {
                selectedPros.clear()
            }

            // Every project whose type name matches a description is marked selected; e.g.
            // descriptions ["A","B"] with two projects named "A" and one named "B" select three
            // entries.
            info.itemDesc.forEach { i ->
                val pros = serverProList.filter { it.getTypeName() == i }
                pros.forEach { s ->
                    s.selected = true
                }
                selectedPros.addAll(pros)
            }

            serverProIds = selectedPros.joinToString(",") { it.getId() }
        }
    }

    /**
     * A null value clears the view to an empty string.
     */
    private fun setTextSafely(textView: TextView, value: String?) {
        textView.text = value ?: ""
    }

    /**
     * Recomputes from the selected flags of the whole list, so order follows the list, not click
     * order; e.g. checked X (id 3) and Y (id 7) give "X,Y" and "3,7".
     */
    private fun refreshSelectedBrands() {

        val carDesc = serverProList.filter {
            it.selected
        }.joinToString(",") {
            it.getTypeName()
        }

        serviceView?.text = carDesc

        // 重新赋值id
        serverProIds = serverProList.filter {
            it.selected
        }.joinToString(",") {
            it.getId()
        }
    }

    /**
     * Also copies the current text inputs into the fields that onClick then passes to submitApply.
     */
    private fun validateForm(): Boolean {
        name = nameView!!.text.toString()
        sfnum = sfnumView!!.text.toString()
        phone = phoneView!!.text.toString()
        email = emailView!!.text.toString()
        num = numView!!.text.toString()

        // Every field is needed: any empty one shows the toast and returns false.
        if (TextUtils.isEmpty(name)
            || TextUtils.isEmpty(sfnum)
            || TextUtils.isEmpty(phone)
            || TextUtils.isEmpty(email)
            || TextUtils.isEmpty(num)
            || TextUtils.isEmpty(workYearValue)
            || TextUtils.isEmpty(serverProIds)
            || TextUtils.isEmpty(carTypeId)
            || TextUtils.isEmpty(professionalCard)
        ) {

            showToast("请完善相关信息")

            return false
        }

        return true
    }

    override fun initImmersionBar(): ImmersionBar {
        // keyboardEnable lets the bar handling adjust layout when the soft keyboard opens over the
        // form inputs.
        return super.initImmersionBar().keyboardEnable(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_experts_apply
    }

    override fun initView() {
        super.initView()

        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)

        // Injection runs before the loads below start.
        activityComponent.injectExpertsApply(this)

        submitView.click {
            onClick(it)
        }

        pickImageView.click {
            onClick(it)
        }

        yearsView.click {
            onClick(it)
        }

        brandView.click {
            onClick(it)
        }

        serviceView.click {
            onClick(it)
        }

        // A null parent id is passed straight through to the request.
        loadProjectTypes(null)

        loadExpertInfo()
    }


    /**
     * Prefills the form from the user's existing application.
     */
    private fun loadExpertInfo() {

        addSubscription(
            ServiceFactory.getService().getMyExpertApply(null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<ExperApplyInfo>() {
                    override fun onSuccess(
                        info: ExperApplyInfo?,
                        msg: String
                    ) {
                        Log.d(className, "onSuccess() called with: obj = [$info], msg = [$msg]")
                        applyInfo = info
                        // A null response or canUpdate "false" leaves the form empty, but
                        // applyInfo is already set.
                        if (info == null || info.canUpdate == "false") {
                            return
                        }

                        // Safe because info was just checked non-null and is the same object as
                        // applyInfo.
                        applyId = applyInfo!!.id
                        fillFormFromInfo(serverProList, applyInfo)

                        // The three status branches write identical fields; any other status
                        // leaves the text inputs empty while the hidden state from
                        // fillFormFromInfo remains.
                        if (info?.checkStatus == ExperApplyInfo.CHECK_WAITING) {

                            setTextSafely(findViewById<AppCompatEditText>(R.id.experts_name), info?.username)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_sfnum), info?.idCard)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_phone), info?.mobile)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_email), info?.email)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_num), info?.professionalCardNum)
                            // Shows the server's workYear text directly; workYearValue is set only
                            // through the label match in fillFormFromInfo.
                            setTextSafely(findViewById<TextView>(R.id.expert_time), info?.workYear)
                            setTextSafely(findViewById<TextView>(R.id.expert_goodat), info?.carTypeName)
                            setTextSafely(findViewById<TextView>(R.id.tv_spinner), info?.itemDesc?.joinToString(","))
                            findViewById<ImageView>(R.id.expert_img).loadImage(info?.professionalCard)

                        } else if (info?.checkStatus == ExperApplyInfo.CHECK_PASS) {
                            setTextSafely(findViewById<AppCompatEditText>(R.id.experts_name), info?.username)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_sfnum), info?.idCard)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_phone), info?.mobile)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_email), info?.email)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_num), info?.professionalCardNum)
                            setTextSafely(findViewById<TextView>(R.id.expert_time), info?.workYear)
                            setTextSafely(findViewById<TextView>(R.id.expert_goodat), info?.carTypeName)
                            setTextSafely(findViewById<TextView>(R.id.tv_spinner), info?.itemDesc?.joinToString(","))
                            findViewById<ImageView>(R.id.expert_img).loadImage(info?.professionalCard)
                        } else if (info?.checkStatus == ExperApplyInfo.Check_false) {
                            setTextSafely(findViewById<AppCompatEditText>(R.id.experts_name), info?.username)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_sfnum), info?.idCard)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_phone), info?.mobile)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_email), info?.email)
                            setTextSafely(findViewById<AppCompatEditText>(R.id.expert_num), info?.professionalCardNum)
                            setTextSafely(findViewById<TextView>(R.id.expert_time), info?.workYear)
                            setTextSafely(findViewById<TextView>(R.id.expert_goodat), info?.carTypeName)
                            setTextSafely(findViewById<TextView>(R.id.tv_spinner), info?.itemDesc?.joinToString(","))
                            findViewById<ImageView>(R.id.expert_img).loadImage(info?.professionalCard)
                        }
                    }

                    // Adds nothing beyond the base handling.
                    override fun showError(error: String) {
                        super.showError(error)

                    }

                    // Adds nothing beyond the base handling.
                    override fun onFail3(code: Int, msg: String) {
                        super.onFail3(code, msg)

                    }
                })
        )
    }


    /**
     * Shows a loading indicator that every outcome below dismisses.
     */
    fun submitApply(
        id: String?,
        name: String?,
        sfnum: String?,
        phone: String?,
        email: String?,
        professionalCard: String?,
        num: String?,
        workYear: String?,
        carTypeId: String?,
        itemTypeId: String?
    ) {
        showLoading(R.string.in_load)
        val inputLinkParams = arrayListOf<Token2UrlFunc.InputInfo?>()
        var inputInfo: Token2UrlFunc.InputInfo?
        if (!professionalCard.isNullOrEmpty()) {
            inputInfo = if (professionalCard.isHttpUrl()) {
                Token2UrlFunc.InputInfo("professionalPic", professionalCard)
            } else {
                Token2UrlFunc.InputInfo("professionalPic", File(professionalCard))
            }
            inputLinkParams.clear()
            inputLinkParams.add(inputInfo)
        }

        // Chain: upload token, then Token2UrlFunc builds a name-to-URL map keyed by the input
        // names, then the picture URL under "professionalPic" goes into the insert or update call.
        addSubscription(
            ServiceFactory.getService().getUploadToken().map { it.obj }
                .flatMap(Token2UrlFunc(app.userId, inputLinkParams))
                .flatMap { map ->
                    val picUrl = map["professionalPic"]
                    // Insert when no application was loaded, update with the given id otherwise.
                    if (applyInfo == null) {
                        ServiceFactory.getService().insertExpertApply(
                            name, sfnum, phone, email, picUrl, num, workYear, carTypeId, itemTypeId
                        )
                    } else {
                        ServiceFactory.getService().updateExpertApply(
                            id,
                            name,
                            sfnum,
                            phone,
                            email,
                            picUrl,
                            num,
                            workYear,
                            carTypeId,
                            itemTypeId
                        )
                    }

                }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String?>>() {

                    // Hides loading and shows the server message; the activity stays open for
                    // another try.
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        showToast(msg)
                    }

                    // Shows the result message, hides loading and closes the form.
                    override fun onSuccess(result: ResultBase<String?>) {

                        showToast(result.msg)
                        disMissLoading()

                        finish()
                    }
                }, object :
                    ContextMessenger() {
                    // Error path also hides loading.
                    override fun showError(msg: String) {
                        super.showError(msg)
                        disMissLoading()
                    }
                }

                ))
    }

    /**
     * Request code 2 here must match the branch in onActivityResult; one image at most, no video,
     * GIFs filtered, camera offered.
     */
    private fun openImagePicker() {
        ImagePicker.getInstance()
            .showCamera(true)
            .showImage(true)
            .showVideo(false)
            .filterGif(true)
            .setMaxCount(1)
            .setSingleType(true)
            .start(this, 2)

    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker or chooser leaves the earlier state
     * untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                2 -> {
                    // Takes the first path from "selectItems" and previews it in certImageView.
                    val images = data!!.getStringArrayListExtra("selectItems")
                    professionalCard = images!![0]
                    if (!TextUtils.isEmpty(professionalCard)) ImageLoader2.loadImage(
                        mContext, certImageView, professionalCard
                    )
                }
                // Names and ids are joined in the same order; a null list sets both to null, so
                // validateForm then fails on carTypeId.
                REQUEST_CODE_BRAND -> {
                    val info = data?.getParcelableArrayListExtra<CarBrand>("info")
                    val name = info?.joinToString(",") { it.getBrandName() }
                    val id = info?.joinToString(",") { it.id }
                    brandView?.text = name
                    carTypeId = id
                }

            }
        }
    }

    /**
     * Routes taps from the views wired in initView.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.expert_pick_pic -> {
                openImagePicker()
            }
            R.id.expert_goodat -> {
                ChooseBrandActivity.start(this, REQUEST_CODE_BRAND, false)
            }
            R.id.expert_time -> {
                // Reading yearPicker here first builds the lazy picker.
                yearPicker.j()
            }
            R.id.exprt_commit -> {
                // Submits only after validation has copied the inputs into the fields passed
                // below.
                if (validateForm()) {
                    submitApply(
                        applyId,
                        name,
                        sfnum,
                        phone,
                        email,
                        professionalCard,
                        num,
                        workYearValue,
                        carTypeId,
                        serverProIds
                    )
                }
            }
            R.id.tv_spinner -> {
                // Null until loadProjectTypes succeeds.
                dialog?.show()
            }

        }
    }

    /**
     * Loads service-project types for the given parent and rebuilds the multi-choice dialog from
     * them.
     */
    fun loadProjectTypes(parent: String?) {
        addSubscription(
            ServiceFactory.getService().getProjectTypesByPid(parent)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<List<M_ServerPro>>>() {
                    // Shows the message; the dialog stays null.
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<List<M_ServerPro>>) {

                        // Clearing first makes a repeat load replace the list instead of
                        // duplicating it.
                        serverProList.clear()

                        serverProList.addAll(result.obj!!)

                        // If the application arrived first, this marks its projects selected
                        // before the checked array is built.
                        fillFormFromInfo(serverProList, applyInfo)

                        val listItems = serverProList.map { it.getTypeName() }.toTypedArray()

                        // Checked states mirror the selected flags, so prefilled projects appear
                        // ticked.
                        val listCheckedItems = serverProList.map { it.selected }.toBooleanArray()

                        // Not cancelable, so it closes through the button, which dismisses by
                        // default despite its empty listener; each toggle updates the flag and
                        // recomputes the text and ids at once.
                        dialog = AlertDialog.Builder(mContext)
                            .setCancelable(false)
                            .setMultiChoiceItems(listItems,
                                listCheckedItems,
                                { _, which, isChecked ->
                                    serverProList[which].selected = isChecked

                                    refreshSelectedBrands()
                                })
                            .setPositiveButton("确定", { dialogInterface, i ->

                            })
                            .create()

                    }
                }, object :
                    ErrorConsumer() {
                    override fun showError(msg: String) {
                        super.showError(msg)
                    }
                }

                ))
    }

    /**
     * REQUEST_CODE_BRAND must differ from the image picker's code 2 for onActivityResult to tell
     * the results apart.
     */
    companion object {

        const val REQUEST_CODE_BRAND = 122

        /**
         * Opens the form with no extras; all data comes from the network calls.
         */
        fun start(context: Context) {
            val intent = Intent(context, ExpertsApplyActivity::class.java)
            context.startActivity(intent)
        }
    }
}
