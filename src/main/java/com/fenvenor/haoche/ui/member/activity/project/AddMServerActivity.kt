/*
 * Drives a form screen that creates a service project, or edits one when a project id is passed
 * in, and saves it to the backend. The screen loads first-level categories through the presenter,
 * which calls back into showServerPros. Choosing a first-level category loads its second-level
 * list the same way. projectParams is the single shared state: the detail load fills it, the
 * inputs, pickers and image callbacks update it, and saveProject sends it. Before saving, images
 * held as local paths are uploaded with a fresh token, and their returned URLs are written back
 * into projectParams.
 */
package com.fenvenor.haoche.ui.member.activity.project

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import c.a.a.e.c_2
import com.lcw.library.imagepicker.ImagePicker
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.M_AddServerpro
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ext.isHttpUrl
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.presenter.CaseListPresenter
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.ImageLoader2
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.Token2UrlFunc
import com.fenvenor.haoche.view.ServerProView
import kotlinx.android.synthetic.main.activity_add_m_server.*
import java.io.File
import javax.inject.Inject
import rx.Observable
import rx.functions.Func1

/**
 * 添加,编辑服务项目
 */

class AddMServerActivity : BaseActivity(), ServerProView {

    /**
     * The top bar's right text saves with type 0, so the screen closes after a successful add; the
     * in-form button passes 1 instead.
     */
    override fun onTopBarTextRightClick() {
        saveProject(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_m_server
    }

    companion object {

        /**
         * Putting the PROID extra is what switches onCreate into edit mode.
         */
        fun startWithId(context: Context, proId: String) {
            context.startActivity(Intent(context, AddMServerActivity::class.java).apply {
                putExtra("PROID", proId)
            })
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, AddMServerActivity::class.java))
        }
    }

    /**
     * Injected in onCreate through activityComponent, so it must not be touched before that call.
     */
    @Inject
    lateinit var presenter: CaseListPresenter

    /**
     * The category pickers read these lists, and showServerPros refills them in place. A type with
     * an id of "1" level is stored in the first list and one with "2" in the second.
     */
    val firstLevelTypes = arrayListOf<M_ServerPro>()
    val secondLevelTypes = arrayListOf<M_ServerPro>()

    /**
     * 保存的项目参数
     */
    var projectParams = M_AddServerpro()

    /**
     * The type matches the first argument given to presenter.loadCasesByBrand: 1 for top-level
     * categories and 2 for the children of a chosen one. An empty list returns early and leaves
     * the stored list untouched. For example, picking a first-level category with no children
     * leaves secondLevelTypes empty, because the picker already cleared it, so tapping the
     * second-level field shows the "no second-level" toast.
     */
    override fun showServerPros(type: Int, list: List<M_ServerPro>?) {
        if (list!!.isNotEmpty())
            when (type) {
                1 -> {
                    firstLevelTypes.clear()
                    firstLevelTypes.addAll(list)
                }
                2 -> {
                    secondLevelTypes.clear()
                    secondLevelTypes.addAll(list)
                }
                else -> {
                }
            }
    }

    /**
     * Stays empty unless the PROID extra is present; loadProjectDetail reads it.
     */
    private var proId: String = ""

    /**
     * Built lazily on first tap, so it only exists once firstLevelTypes has been filled (the click
     * handler checks that the list is not empty).
     */
    private val firstLevelPicker by lazy {
        c_2<M_ServerPro>(this, firstLevelTypes).apply {
            setDefaultStyle(mContext)
            G(false)
            F(false)
            B(false)
            w("选择分类")
            q("取消")
            Q { _, t ->
                secondLevelTypes.clear()
                // The old second-level choice is cleared from both the label and projectParams
                // before the new children load, so a stale child id can't be saved under a
                // different parent.
                tv_m_addpro_blevel.text = ""
                projectParams.secondTypeId = ""
                tv_m_addpro_alevel.text = t.typeName
                // The reply arrives later through showServerPros(2, ...), which fills
                // secondLevelTypes.
                presenter.loadCasesByBrand(2, t.id)
                projectParams.firstTypeId = t.id
            }
        }
    }

    /**
     * A new picker is built on every tap, over whatever secondLevelTypes holds at that moment,
     * because that list changes each time a first-level category is picked.
     */
    private fun createSecondLevelPicker() = c_2<M_ServerPro>(this, secondLevelTypes).apply {
        setDefaultStyle(mContext)
        G(false)
        F(false)
        B(false)
        w("选择分类")
        q("取消")
        Q { _, t ->
            tv_m_addpro_blevel.text = t.typeName
            projectParams.secondTypeId = t.id

        }
    }


    /**
     * Edit mode depends on the PROID extra. In that mode the category fields are disabled, so the
     * categories that come with the loaded project can't be changed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAddMServer(this)
        topbar.setOnTopBarViewClickListener(this)
        if (intent.hasExtra("PROID")) {
            proId = intent.getStringExtra("PROID")
            loadProjectDetail()
            topbar.setTitle("修改服务项目")
            tv_m_addpro_alevel.isEnabled = false
            tv_m_addpro_blevel.isEnabled = false
        } else {
            topbar.setTitle("添加服务项目")
        }
        // The view is attached before the first-level request further down, because that request
        // reports back through showServerPros.
        presenter.attachView(this)
        tv_m_addpro_alevel.clickWithTrigger {
            if (firstLevelTypes.isNotEmpty())
                firstLevelPicker.j()
            else
                showToast("未获得一级分类!")
        }
        tv_m_addpro_again.clickWithTrigger {
            saveProject(1)
        }
        tv_m_addpro_blevel.clickWithTrigger {
            if (secondLevelTypes.isNotEmpty())
                createSecondLevelPicker().j()
            else
                showToast("当前分类没有二级分类!")
        }

        img_m_addpro_serverimage.clickWithTrigger {
            //图片选择器 回调onActivityResult 事件
            pickImage(imageRequestCode)
        }

        img_m_addpro_service_detail_map.clickWithTrigger {
            // 图片选择器 回调onActivityResult 事件
            pickImage(detailMapRequestCode)
        }

        // Requests top-level categories. The null parent stands for the root level.
        presenter.loadCasesByBrand(1, null)
    }

    /**
     * Fetches an existing project and replaces projectParams with it as a whole. That includes its
     * id, so a later saveProject takes the edit branch.
     */
    private fun loadProjectDetail() {
        ServiceFactory.getService()
                .getStoreProjectDetail(proId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<M_AddServerpro>>() {
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<M_AddServerpro>) {
                        result.obj?.let {
                            // From here on, the stored image fields hold the server's values, so
                            // saveProject treats them as unchanged unless the user picks new
                            // images.
                            projectParams = it // 保存数据
                            tv_m_addpro_alevel.text = projectParams.firstTypeName
                            tv_m_addpro_blevel.text = projectParams.secondTypeName
                            et_m_addpro_servername.setText(projectParams.projectName)
                            et_m_addpro_serverprice.setText(projectParams.projectPrice)
                            etM_addpro_ItemPrice.setText(projectParams.originalProjectPrice)
                            et_m_addpro_servercontent.setText(projectParams.projectDescribe)
                            //图片加载
                            if (!projectParams.projectDetail.isNullOrEmpty()) {
                                // Each preview is drawn only when the loaded project has that
                                // image set.
                                ImageLoader2.load(this@AddMServerActivity, img_m_addpro_serverimage, projectParams.projectDetail)
                            }

                            if (!projectParams.projectDetailImgs.isNullOrEmpty()) {
                                ImageLoader2.load(this@AddMServerActivity, img_m_addpro_service_detail_map, projectParams.projectDetailImgs)
                            }
                        }
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }
                })
    }

    /**
     * The two request codes tell the image-picker results apart in onActivityResult.
     */
    var imageRequestCode = 0
    val detailMapRequestCode = 1

    /**
     * Allows one still image (camera allowed, video and GIFs excluded), and returns it to
     * onActivityResult under the given request code.
     */
    fun pickImage(requestCode: Int) {
        ImagePicker.getInstance()
                .showCamera(true)// show camera or not
                .showImage(true)// show image or not
                .showVideo(false)// show video or not
                .filterGif(true)// filter gif file or not
                .setMaxCount(1)// max select image size
                .setSingleType(true)// single type
                .start(this, requestCode)
    }

    /**
     *项目项目保存接口,默认保存后退出
     *
     */

    fun saveProject(type: Int) {
        /*InputInfo保存上传阿里云的图片类型数据 */
        val inputInfos = arrayListOf<Token2UrlFunc.InputInfo>()
        // The required text fields are checked in order: name, original price, description. The
        // hint of the first empty one becomes the toast. The sale price field is read below but
        // not checked here.
        if (et_m_addpro_servername.isEmptyText()) {
            showToast(et_m_addpro_servername.hint.toString())
            return
        }

        if (etM_addpro_ItemPrice.isEmptyText()) {/*原价*/
            showToast(etM_addpro_ItemPrice.hint.toString())
            return
        }

        if (et_m_addpro_servercontent.isEmptyText()) {/*优惠描述*/
            showToast(et_m_addpro_servercontent.hint.toString())
            return
        }

        // The typed values are copied into projectParams before the image checks, so they are kept
        // even if a later check returns early.
        projectParams.apply {
            projectName = et_m_addpro_servername.getTrimmedText()
            projectPrice = et_m_addpro_serverprice.getTrimmedText()
            originalProjectPrice = etM_addpro_ItemPrice.getTrimmedText()
            projectDescribe = et_m_addpro_servercontent.getTrimmedText()
        }

        // Each image must be set. An http URL is sent on as a string, while anything else is
        // treated as a local path and wrapped in a File for upload. The keys used here are the
        // ones doMoreFunc reads back.
        if (projectParams.projectDetail.isNullOrEmpty()) {
            showToast("请选择服务图片")
            return
        }

        if (projectParams.projectDetail.isHttpUrl())
            inputInfos.add(Token2UrlFunc.InputInfo("projectDetail", projectParams.projectDetail))
        else {
            val file = File(projectParams.projectDetail)
            inputInfos.add(Token2UrlFunc.InputInfo("projectDetail", file))
        }

        if (projectParams.projectDetailImgs.isNullOrEmpty()) {
            showToast("请选择服务详情图片")
            return
        }

        // 判断是本地图片还是网络图片
        if (projectParams.projectDetailImgs.isHttpUrl())
            inputInfos.add(Token2UrlFunc.InputInfo("projectDetailImgs", projectParams.projectDetailImgs))
        else {
            val file = File(projectParams.projectDetailImgs)
            inputInfos.add(Token2UrlFunc.InputInfo("projectDetailImgs", file))
        }



        // Gets the map built from inputInfos, keyed by the names given to each InputInfo above, and
        // writes the resulting URLs back before saving. Keys must match exactly; a missing key
        // leaves that field null. The add or edit call is chosen by whether projectParams.id is
        // empty.
        val doMoreFunc = Func1<LinkedHashMap<String, String>, Observable<ResultBase<String>>> { t ->
            projectParams.projectDetail = t["projectDetail"]
            projectParams.projectDetailImgs = t["projectDetailImgs"]
            if (projectParams.id.isNullOrEmpty()) {
                ServiceFactory.getService().addStoreProject(projectParams)
            } else {

                ServiceFactory.getService().editStoreProject(projectParams)

            }
        }


        when {

            // The add branch requires both category ids. The second-level check comes first, but
            // either missing id shows the same toast.
            projectParams.id.isNullOrEmpty() -> {
                if (projectParams.secondTypeId.isNullOrEmpty()) {
                    showToast("请选择项目分类")
                    return
                }

                if (projectParams.firstTypeId.isNullOrEmpty()) {
                    showToast("请选择项目分类")
                    return
                }

                // The pipeline runs in this order: get an upload token, take its payload, let
                // Token2UrlFunc turn inputInfos into a key-to-URL map, then let doMoreFunc write
                // the URLs back and call add.
                showLoading("保存中...")
                // 上传图片的中间处理
                ServiceFactory.getService()
                        .getUploadToken()
                        .map { it.obj }
                        .flatMap(Token2UrlFunc(App.getInstance().userId, inputInfos))
                        .flatMap(doMoreFunc)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultAction<ResultBase<*>>() {
                            override fun onFail2(code: Int, msg: String) {
                                super.onFail2(code, msg)
                                disMissLoading()
                                showToast(msg)
                            }

                            override fun onSuccess(result: ResultBase<*>) {
                                disMissLoading()
                                showToast(result.msg)
                                EventPoster.getInstance().postServerListUpdate()
                                // With type 1, the screen stays open after the add. projectParams
                                // keeps its values, including the image URLs written back by
                                // doMoreFunc.
                                if (type != 1) finish()
                            }
                        }, object : ErrorConsumer() {
                            override fun showError(msg: String) {
                                showToast(msg)
                                disMissLoading()
                            }
                        })
            }
            else -> {
                // The edit branch skips the category checks, because those fields are disabled in
                // edit mode. If both images are still http URLs, nothing needs uploading and edit
                // is called directly. If, for example, only the detail map was replaced,
                // projectDetailImgs is a local path, the check fails, and the upload pipeline runs
                // with one URL entry and one File entry.
                showLoading("修改中...")
                // 判断是否重新拍摄图片
                if (projectParams.projectDetail.isHttpUrl() && projectParams.projectDetailImgs.isHttpUrl()) {
                    // 服务图片没有变化
                    ServiceFactory.getService().editStoreProject(projectParams).compose(RxSchedulers.applySchedulers()).subscribe(object : ResultAction<ResultBase<*>>() {
                        override fun onFail2(code: Int, msg: String) {
                            super.onFail2(code, msg)
                            disMissLoading()
                            showToast(msg)
                        }

                        override fun onSuccess(result: ResultBase<*>) {
                            disMissLoading()
                            showToast(result.msg)
                            EventPoster.getInstance().postServerListUpdate()
                            finish()
                        }
                    }, object : ErrorConsumer() {
                        override fun showError(msg: String) {
                            disMissLoading()
                            showToast(msg)
                        }
                    })
                    return
                }

                // 修改了图片, 先获取token ,再上传,后更新项目
                ServiceFactory.getService()
                        .getUploadToken()
                        .map { it.obj }
                        .flatMap(Token2UrlFunc(App.getInstance().userId, inputInfos))
                        .flatMap(doMoreFunc)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultAction<ResultBase<*>>() {
                            override fun onFail2(code: Int, msg: String) {
                                super.onFail2(code, msg)
                                disMissLoading()
                                showToast(msg)
                            }

                            override fun onSuccess(result: ResultBase<*>) {
                                disMissLoading()
                                showToast(result.msg)
                                EventPoster.getInstance().postServerListUpdate()
                                // Both edit paths close the screen on success, whatever type was
                                // passed.
                                finish()
                            }
                        }, object : ErrorConsumer() {
                            override fun showError(msg: String) {
                                disMissLoading()
                                showToast(msg)
                            }
                        })

                return
            }
        }

    }


    /**
     * 图片选择器回调
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed pick counts. The first entry of the "selectItems" list is stored as a
        // local path, and that path is what saveProject later uploads.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == imageRequestCode) {
                val images = data!!.getStringArrayListExtra("selectItems")
                // For example, a new service image stores a local path here, so projectDetail is
                // no longer an http URL, and an edit save goes through the upload pipeline instead
                // of the direct edit call.
                projectParams.projectDetail = images[0]
                img_m_addpro_serverimage.loadImage(projectParams.projectDetail)
            } else if (requestCode == detailMapRequestCode) {
                val images = data!!.getStringArrayListExtra("selectItems")
                projectParams.projectDetailImgs = images[0]
                img_m_addpro_service_detail_map.loadImage(projectParams.projectDetailImgs)
            }
        }

    }
}
