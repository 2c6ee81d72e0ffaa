/*
 * Collects a technician's details in a form and submits them either as a new technician or as
 * changes to an existing one, depending on the "jishi_isedit" extra. The picker callbacks, the sex
 * toggles and the image-picker result all write into the shared params object. submit then
 * validates the text fields and fills in the rest of params just before sending. Sending is one Rx
 * chain: fetch an upload token, run the work photo through Token2UrlFunc, put the result looked up
 * under "workPics" back into params, then call the add or edit endpoint. In edit mode the form is
 * first filled from getTechnicianDetail, and the phone and code rows are hidden because submit
 * does not need them.
 */
package com.fenvenor.haoche.ui.m.activity.technicianInfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lcw.library.imagepicker.ImagePicker
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.TechnicianInfo
import com.fenvenor.haoche.entity.params.M_TechnicianParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ext.isHttpUrl
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.presenter.VerifyPresenter
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.Token2UrlFunc
import com.fenvenor.haoche.view.VerifyView
import java.io.File
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_m_jishi.*

class AddMJishiActivity : BaseActivity(), VerifyView {
    @Inject
    lateinit var presenter: VerifyPresenter
    // Code used both to start the image picker and to recognise its result in onActivityResult, so
    // the two uses must stay equal.
    var requestCode: Int = 0
    // Request body built up over the screen's life: the pickers set workYear and workType, the
    // toggles set sex, the image result sets workPics, and submit sets the remaining fields.
    var params: M_TechnicianParams = M_TechnicianParams()
    // Read once in initView; it decides which fields submit requires and whether the add or the
    // edit endpoint is called.
    private var isEdit: Boolean = false
    // Filled from the "jishi_info" extra in edit mode; its userId is both the detail lookup key
    // and the target of editTechnician.
    var technicianInfo: TechnicianInfo = TechnicianInfo()
    // Built lazily on the first tap, after the activity exists, so the picker can take this
    // activity and activityContext.
    private val workYearPicker: c.a.a.e.c_2<String> by lazy {
        var picker: c.a.a.e.c_2<String> = c.a.a.e.c_2<String>(this, mutableListOf("1年一下", "1-3年", "3-5年", "5年以上"))
        picker.setDefaultStyle(activityContext)
        picker.G(false)
        picker.F(false)
        picker.B(false)
        picker.w("选择年限")
        picker.q("取消")

        picker.Q(object : c.a.a.c.a_2<String> {
            // Maps the Chinese label shown to the user onto the code the server expects. For
            // example, picking "3-5年" stores "three_to_five_year" and shows "3-5年" in the label.
            override fun a(index: Int, item: String) {
                when (item.toString()) {
                    "1年一下" -> {
                        params.workYear = "under_one_year"
                    }
                    "1-3年" -> {
                        params.workYear = "one_to_three_year"
                    }
                    "3-5年" -> {
                        params.workYear = "three_to_five_year"
                    }
                    "5年以上" -> {
                        params.workYear = "more_then_five"
                    }
                    else -> {
                        params.workYear = "more_then_five"
                    }
                }
                tv_m_addjishi_choose_workyear.text = item.toString()
            }
        })
        picker


    }

    // Same pattern as workYearPicker. For example, "钣金技师" stores workType "metal_plate".
    private val workTypePicker: c.a.a.e.c_2<String> by lazy {
        var picker: c.a.a.e.c_2<String> = c.a.a.e.c_2<String>(this, mutableListOf("机电技师", "钣金技师", "喷漆技师", "洗车技师", "美容技师"))
        picker.setDefaultStyle(activityContext)
        picker.G(false)
        picker.F(false)
        picker.B(false)
        picker.w("选择工种")
        picker.q("取消")
        picker.Q(object : c.a.a.c.a_2<String> {
            override fun a(index: Int, item: String) {
                when (item.toString()) {
                    "机电技师" -> {
                        params.workType = "electromechanical"
                    }
                    "钣金技师" -> {
                        params.workType = "metal_plate"
                    }
                    "喷漆技师" -> {
                        params.workType = "spray_lacquer"
                    }
                    "洗车技师" -> {
                        params.workType = "car_wash"
                    }
                    "美容技师" -> {
                        params.workType = "beauty_lacquer"
                    }
                    else -> {
                        params.workType = "beauty_lacquer"
                    }
                }
                tv_m_addjishi_choose_worktype.text = item.toString()
            }
        })
        picker


    }

    // The top-bar right text and the commit button both lead to the same submit path.
    override fun onTopBarTextRightClick() {
        submit()
    }

    // The extra keys written here, "jishi_isedit" and "jishi_info", must match those read in
    // initView.
    companion object Launcher {
        fun startForAdd(c: Context, isEdit: Boolean) {
            var i: Intent = Intent(c, AddMJishiActivity::class.java)
            i.putExtra("jishi_isedit", isEdit)
            c.startActivity(i)
        }

        fun startForEdit(c: Context, info: TechnicianInfo, isEdit: Boolean) {
            var i: Intent = Intent(c, AddMJishiActivity::class.java)
            i.putExtra("jishi_info", info)
            i.putExtra("jishi_isedit", isEdit)
            c.startActivity(i)
        }

    }

    fun getCheckCode(): String {
        return tv_m_addjishi_checkCode.text.toString()
    }

    fun getMobile(): String {
        return tv_m_addjishi_mobile.text.toString()
    }

    // Called through VerifyView once the presenter has sent the code; it starts the countdown on
    // the get-code button.
    override fun onSuccess2() {
        tv_m_addjishi_getcode.startCountdown()
    }

    // Fills only the views and workPicPath from the server response; the params fields are still
    // written only by user actions and by submit. The loading indicator is dismissed on success,
    // on a server failure and on an error.
    fun loadTechnician(userid: String) {
        showDefaultLoading()
        ServiceFactory.getService().getTechnicianDetail(userid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<TechnicianInfo>>() {
            override fun onSuccess(result: ResultBase<TechnicianInfo>) {
                var info: TechnicianInfo = result.obj
                // Any sex value other than "男" shows the female icon as selected.
                when (info.sex) {
                    "男" -> {
                        img_m_addjishi_m.setBackgroundResource(R.drawable.icon_jishi_male_select)
                        img_m_addjishi_w.setBackgroundResource(R.drawable.icon_jishi_female_default)
                    }
                    else -> {
                        img_m_addjishi_m.setBackgroundResource(R.drawable.icon_jishi_male_default)
                        img_m_addjishi_w.setBackgroundResource(R.drawable.icon_jishi_female_select)
                    }
                }
                tv_m_addjishi_choose_worktype.text = info.workType
                tv_m_addjishi_choose_workyear.text = info.workYear
                tv_m_addjishi_name.setText(info.username)
                tv_m_addjishi_introduction.setText(info.introduction)
                // Only the first work photo is used. Its URL becomes workPicPath, so submit's
                // picture check passes without picking a new image.
                if (info.workPic?.isNotEmpty() == true) {
                    var url: List<String> = info?.workPic!!
                    img_m_addjishi_workpic1.loadImage(url[0])
                    tv_m_addjishi_addpic.text = "工作照片(1/1):"
                    workPicPath = url[0]
                }


                disMissLoading()
            }

            // super.onFail2 runs first, then the message is shown and loading is dismissed.
            override fun onFail2(code: Int, message: String) {
                super.onFail2(code, message)
                showToast(message)
                disMissLoading()

            }
        }, object : ErrorConsumer() {
            override fun showError(msg: String) {
                showToast(msg)
                disMissLoading()
            }
        })
    }

    // In edit mode the technician is loaded here; in add mode the form starts empty.
    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        isEdit = intent.getBooleanExtra("jishi_isedit", false)
        if (isEdit) {
            technicianInfo = intent.getParcelableExtra<TechnicianInfo>("jishi_info")
            topbar.setTitle("修改技师信息")
            // These rows are hidden because submit only checks mobile and code when adding.
            ll_m_addjishi_phone.visibility = View.GONE
            ll_m_addjishi_checkcode.visibility = View.GONE
            view_Horizontal1.visibility = View.GONE
            view_Horizontal2.visibility = View.GONE
            loadTechnician(technicianInfo.userId)
        }
        tv_m_addjishi_choose_workyear.clickWithTrigger {
            workYearPicker.j()
        }
        tv_m_addjishi_choose_worktype.clickWithTrigger {
            workTypePicker.j()
        }
        // An empty mobile stops the request before the presenter is called.
        tv_m_addjishi_getcode.clickWithTrigger {
            if (TextUtils.isEmpty(getMobile())) {
                showToast("请输入手机号")
                return@clickWithTrigger
            }
            presenter.sendCode(getMobile())
        }

        // Each toggle stores the sex value in params and swaps both icons, so exactly one icon
        // looks selected.
        ll_m_addjishi_m.clickWithTrigger {
            params.sex = "男"
            img_m_addjishi_m.setBackgroundResource(R.drawable.icon_jishi_male_select)
            img_m_addjishi_w.setBackgroundResource(R.drawable.icon_jishi_female_default)
        }
        ll_m_addjishi_w.clickWithTrigger {
            params.sex = "女"
            img_m_addjishi_m.setBackgroundResource(R.drawable.icon_jishi_male_default)
            img_m_addjishi_w.setBackgroundResource(R.drawable.icon_jishi_female_select)
        }

        img_m_addjishi_workpic1.clickWithTrigger {
            openImagePicker(this.requestCode)
        }
        tv_m_addjishi_comit.clickWithTrigger {
            submit()
        }
    }

    // Limited to one still image, with GIFs and videos filtered out, so onActivityResult can
    // always read index 0.
    fun openImagePicker(requestCode: Int) {
        ImagePicker
                .getInstance()
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .filterGif(true)
                .setMaxCount(1)
                .setSingleType(true)
                .start(this, requestCode);
    }


    // Local path or URL of the chosen work photo; an empty value blocks submit.
    var workPicPath = ""
    // Reused across submits, so it is cleared before each upload.
    private val inputInfos = ArrayList<Token2UrlFunc.InputInfo>()
    // Checks run in order: name, then mobile and code only when adding, then introduction, then
    // photo. The first empty field shows its hint as a toast and returns before anything is sent.
    fun submit() {
        if (tv_m_addjishi_name.isEmptyText()) {
            showToast(tv_m_addjishi_name.hint.toString())
            return
        }
        if (!isEdit) {
            if (getMobile().isEmpty()) {
                showToast(tv_m_addjishi_mobile.hint.toString())
                return
            }
            if (getCheckCode().isEmpty()) {
                showToast(tv_m_addjishi_checkCode.hint.toString())
                return
            }
        }

        if (tv_m_addjishi_introduction.isEmptyText()) {
            showToast(tv_m_addjishi_introduction.hint.toString())
            return
        }

        if (workPicPath.isEmpty()) {
            showToast("请完善图片信息")
            return
        } else {

            params.workPics = workPicPath
        }

        params.username = tv_m_addjishi_name.getTrimmedText()

        params.mobile = getMobile()
        params.checkCode = getCheckCode()
        params.introduction = tv_m_addjishi_introduction.getTrimmedText()
        // Without this, a repeated submit would send a second workPics entry.
        if (!inputInfos.isEmpty()) {
            inputInfos.clear()
        }
        // A photo that is already remote is passed on as a string; a local path is wrapped in a
        // File.
        if (params.workPics!!.isHttpUrl()) {
            inputInfos.add(Token2UrlFunc.InputInfo("workPics", params.workPics))
        } else {
            inputInfos.add(Token2UrlFunc.InputInfo("workPics", File(params.workPics)))
        }



        // Edit sends single fields keyed by technicianInfo.userId and leaves out mobile and
        // checkCode. Add sends the whole params object.
        if (isEdit) {
            showLoading("修改中...")
            ServiceFactory.getService().getUploadToken()
                    .map { it.obj }
                    .flatMap(Token2UrlFunc(App.getInstance().userId, inputInfos))
                    .flatMap { it ->
                        params.workPics = it.get("workPics")
                        // Runs after Token2UrlFunc, so params.workPics already holds the value
                        // returned for "workPics".
                        ServiceFactory.getService().editTechnician(technicianInfo.userId, params.username, params.introduction, params.sex, params.workPics, params.workYear, params.workType)
                    }
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(object : ResultAction<ResultBase<*>>() {
                        // On success the server message is shown, an update event is posted and
                        // the screen closes.
                        override fun onSuccess(result: ResultBase<*>) {
                            showToast(result.msg)
                            disMissLoading()
                            EventPoster.getInstance().postGoodsManagementUpdate()
                            finish()
                        }

                        override fun onFail2(code: Int, message: String) {
                            super.onFail2(code, message)
                            disMissLoading()
                            showToast(message)
                        }
                    }, object : ErrorConsumer() {
                        override fun showError(msg: String) {
                            disMissLoading()
                            showToast(msg)
                        }
                    })
        } else {
            showLoading("添加中...")
            ServiceFactory.getService().getUploadToken()
                    .map { it.obj }
                    .flatMap(Token2UrlFunc(App.getInstance().userId, inputInfos))
                    .flatMap { it ->
                        params.workPics = it.get("workPics")
                        // params includes the mobile and checkCode gathered in submit.
                        ServiceFactory.getService().addTechnician(params)
                    }
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(object : ResultAction<ResultBase<*>>() {
                        override fun onSuccess(result: ResultBase<*>) {
                            showToast(result.msg)
                            disMissLoading()
                            EventPoster.getInstance().postGoodsManagementUpdate()
                            finish()
                        }

                        override fun onFail2(code: Int, message: String) {
                            super.onFail2(code, message)
                            disMissLoading()
                            showToast(message)
                        }
                    }, object : ErrorConsumer() {
                        override fun showError(msg: String) {
                            disMissLoading()
                            showToast(msg)
                        }
                    })
        }


    }


    // Accepts the result only when it succeeded and carries this screen's requestCode.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // Index 0 is the only item, because the picker's maximum count is 1.
            var imgs = data!!.getStringArrayListExtra("selectItems")
            params.workPics = imgs[0]
            workPicPath = imgs[0]
            // Skipping both caches forces Glide to read the chosen file again, so a later pick for
            // the same view is never replaced by a cached earlier image.
            val options = RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(this)
                    .load(params.workPics)
                    .apply(options)
                    .into(img_m_addjishi_workpic1)
            tv_m_addjishi_addpic.text = "工作照片(1/1):"

        }
    }

    // Injection must happen before attachView, or the lateinit presenter would throw on access.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAddMJishi(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_m_jishi
    }
}
