/*
 * Edits an existing store service project identified by the PROID intent extra. onCreate reads the
 * id, wires the top bar, the save text and the image tap, then calls loadProject. When the detail
 * response carries an object, loadProject replaces the shared project field with it and fills the
 * form. The image picker returns one chosen path through onActivityResult, which stores it on
 * project and previews it. saveProject copies the trimmed form text into project and sends the
 * whole object, so fields not on the form, such as the type names and image, go out as last loaded
 * or picked.
 */
package com.fenvenor.haoche.ui.m.activity.project

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lcw.library.imagepicker.ImagePicker
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.M_AddServerpro
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_edit_m_server.*

class EditMServerActivity : BaseActivity() {

    companion object {

    }

    // Stays 0; the same value starts the picker and identifies its result in onActivityResult.
    private var requestCode: Int = 0

    // Shared by loadProject, onActivityResult and saveProject, and replaced wholesale when the
    // detail response brings an object, so anything written to it before then is discarded.
    var project: M_AddServerpro = M_AddServerpro()
    private var proId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_m_server
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The detail request sends this id, so the caller has to supply the PROID extra.
        proId = intent.getStringExtra("PROID")

        topbar.setOnTopBarViewClickListener(this)

        // Saving is reachable both from this text and from the top bar's right button.
        tv_m_addpro_again.click {
            saveProject()
        }

        img_m_addpro_serverimage.click {
            openImagePicker(requestCode)
        }

        loadProject()
    }

    override fun onTopBarRightClick() {
        saveProject()
    }

    fun saveProject() {

        // Only the name, price and description come from the form; every other field keeps the
        // value from the loaded project or the picker.
        project.apply {
            projectName = et_m_addpro_servername.getTrimmedText()

            projectPrice = et_m_addpro_serverprice.getTrimmedText()

            projectDescribe = et_m_addpro_servercontent.getTrimmedText()
        }

        // On success the server message is shown and the screen closes; a failure code or stream
        // error only shows a toast and keeps the form open for another try.
        ServiceFactory.getService().editStoreProject(project)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onFail2(code: Int, s: String) {
                        super.onFail2(code, s)
                        showToast(s)
                    }

                    override fun onSuccess(result: ResultBase<*>) {
                        showToast(result.msg)
                        finish()
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }
                })

    }

    fun loadProject() {

        ServiceFactory.getService().getStoreProjectDetail(proId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<M_AddServerpro>>() {
                    override fun onFail2(code: Int, s: String) {
                        super.onFail2(code, s)
                        showToast(s)
                    }

                    override fun onSuccess(result: ResultBase<M_AddServerpro>) {
                        // A response without obj leaves the form empty and project at its default
                        // instance.
                        val obj: M_AddServerpro? = result.obj
                        if (obj != null) {
                            project = obj

                            tv_m_addpro_alevel.text = project.firstTypeName
                            tv_m_addpro_blevel.text = project.secondTypeName

                            et_m_addpro_servername.setText(project.projectName)
                            et_m_addpro_serverprice.setText(project.projectPrice)
                            et_m_addpro_servercontent.setText(project.projectDescribe)

                            img_m_addpro_serverimage.loadImage(project.projectDetail)
                        }
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }
                })

    }

    // Set up for a single still image, with the camera allowed, no video and GIFs filtered out;
    // the result returns to onActivityResult under the given request code.
    fun openImagePicker(requestCode: Int) {
        ImagePicker.getInstance()
                .showCamera(true) // 显示拍照按钮
                .showImage(true) // 显示图片
                .showVideo(false) // 不显示视频
                .filterGif(true) // 过滤gif图片
                .setMaxCount(1) // 最大选择图片数量
                .setSingleType(true) // 图片视频不可以同时选择
                .start(this@EditMServerActivity, requestCode); // 启动
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick from this screen's picker is handled, so a cancel leaves the
        // project image unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            val imgs: ArrayList<String>? = data!!.getStringArrayListExtra("selectItems")
            // The first selected path becomes the project image that saveProject will send.
            project.projectDetail = imgs!![0]

            // Memory and disk caching are skipped so that Glide decodes the picked image afresh
            // instead of reusing a cached bitmap.
            val options1 = RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(this@EditMServerActivity).load(project.projectDetail).apply(options1).into(img_m_addpro_serverimage)

            // The label changes to show that one of one detail photo has been chosen.
            tv_m_addpro_serversetimg.text = "服务详情照片(1/1):"
        }
    }
}
