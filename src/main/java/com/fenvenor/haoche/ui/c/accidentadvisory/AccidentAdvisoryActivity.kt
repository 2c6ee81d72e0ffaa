/*
 * Runs a form for an accident inquiry: a text field plus up to five photos chosen in an image
 * picker grid, submitted to the server. Submitting fetches an upload token, uploads every selected
 * file through Token2UrlFunc, joins the returned URLs with commas and saves them together with the
 * text. imageCount tracks how many files are selected: the picker result sets it and a deletion
 * decrements it, and submit refuses to run while it is zero. The top bar's right text opens the
 * list of past inquiries.
 */
package com.fenvenor.haoche.ui.c.accidentadvisory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.lcw.library.imagepicker.data.MediaFile
import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AccidentAdvisory
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.checkLogin
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.Token2UrlFunc
import kotlinx.android.synthetic.main.activity_c_accidentadvisory.*
import java.io.File

class AccidentAdvisoryActivity  : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_c_accidentadvisory

    /**
     * Holds the selection size shown in the "(n/5)" label. onActivityResult and the delete
     * listener maintain it, and it is not read back from the grid.
     */
    var imageCount = 0

    companion object {
        fun startAccidentAdvisoryActivity(context: Context) {
            context.startActivity(Intent(context, AccidentAdvisoryActivity::class.java))
        }
    }
    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        AccidentAdvisoryListActivity.start(mContext);
    }

    /**
     * Read inside the chain at save time, which is after all uploads have finished.
     */
    fun getContent():String{
        return tv_c_accidentadvisory_content.text.toString()
    }

    fun submit() {

        if(tv_c_accidentadvisory_content.isEmptyText()){
            // The field's own hint is shown as the validation message.
            showToast(tv_c_accidentadvisory_content.hint.toString())
            return
        }

        if(imageCount == 0){
            showToast("请添加几张事故的照片或视频")
            return
        }
        // Each selected file path becomes an upload input, and every input carries the same "key"
        // label.
        val list = imgrl_c_accidentadvisory.getmMediaFileStrings().map { Token2UrlFunc.InputInfo("key", File(it)) }
        showLoading("反馈中...")
        // Each step runs only after the previous one emits: token, then uploads, then save. Two
        // uploaded files, for example, give urls "u1,u2".
        addSubscription(ServiceFactory.getService()
                .getUploadToken()
                .map { it.obj }
                .flatMap(Token2UrlFunc(app.userId,list))
                .flatMap {map ->
                    val urls =map.values.joinToString(",")
                    ServiceFactory.getService().saveAccidentAdvisory(getContent(),urls)
                }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object :ResultAction<ResultBase<AccidentAdvisory>>(){
                    // A failure reported in the result hides the loading state and shows a generic
                    // toast.
                    override fun onFail2(code: Int, message: String?) {
                        super.onFail2(code, message)
                        disMissLoading()
                        showToast("网络开小差呢！")
                    }

                    override fun onSuccess(result: ResultBase<AccidentAdvisory>) {
                        showToast("感谢您的咨询")
                        disMissLoading()
                        finish()
                    }
                }, object : ErrorConsumer() {
                    // A stream error only hides the loading state here, and the rest is left to
                    // the superclass.
                    override fun showError(msg: String) {
                        super.showError(msg)
                        disMissLoading()
                    }
                })
        )
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        // Sets request code 1001, four columns, images only (no video), camera allowed, GIFs
        // filtered and at most 5 files, which matches the "/5" label.
        imgrl_c_accidentadvisory.init(this, 1001, GridLayoutManager(this, 4))
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .filterGif(true)
                .setMaxCount(5)
                .setSingleType(false)

        submit.clickWithTrigger {
            checkLogin {
                submit()
            }
        }
        imgrl_c_accidentadvisory.setOnImageDeleteListener(object: AddImageRecyclerView.OnImageDeleteListener{
            override fun onDelete(file: MediaFile?) {
                // Each deletion lowers the count and refreshes the label; onNum is ignored.
                imageCount--
                tv_c_accidentadvisory.text = "上传事故图片/视频($imageCount/5)"
            }
            override fun onNum(num: Int) {
            }
        })
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picker result is handled, so a cancel leaves the count and the grid
        // unchanged.
        if(resultCode == Activity.RESULT_OK){
            val list = data!!.getStringArrayListExtra("selectItems")
            Log.d("TAG", "list : " + list!!.size)
            // The returned selectItems is taken as the whole selection: with 2 already counted and
            // 3 returned, the count becomes 3, not 5.
            if(imageCount>0){
                imageCount = 0
            }
            imageCount += list.size
            tv_c_accidentadvisory.text = "上传事故图片/视频($imageCount/5)"
            // Hands the result to the grid so it can update its thumbnails.
            imgrl_c_accidentadvisory.onImageActivityResult(requestCode, resultCode, data)
        }
    }
}
