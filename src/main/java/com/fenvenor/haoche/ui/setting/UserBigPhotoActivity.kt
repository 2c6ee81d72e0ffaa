/*
 * Shows a list of image URLs full-screen in a pager and lets the user replace their avatar from
 * the gallery or the camera, then upload it. The top bar's right button opens a SelectPopupWindow.
 * A gallery choice starts ImagePicker with pickRequestCode; a camera choice first gets runtime
 * permissions, then starts a capture intent that writes to photoPath. onActivityResult sends both
 * results to uploadAvatar, whose Rx chain fetches a token, uploads the file, and posts the new
 * avatar URL to updateUserInfo. The pager only shows the new avatar when an Event keyed
 * "update_user_info" arrives over EventBus, which is registered in initView and unregistered in
 * onDestroy.
 */
package com.fenvenor.haoche.ui.setting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import com.gyf.immersionbar.ImmersionBar
import com.lcw.library.imagepicker.ImagePicker
import com.lcw.library.imagepicker.imagelist.ShowImagesViewAdapter
import com.lcw.library.imagepicker.provider.ImagePickerProvider
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.entity.params.UpdateUserInfoParams
import com.fenvenor.haoche.f.ApiErrorHandler
import com.fenvenor.haoche.f.ApiManager
import com.fenvenor.haoche.f.ResultSubscriber
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.CacheHelper
import com.fenvenor.haoche.util.ImagePickerLoader
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.Token2UrlFunc
import com.fenvenor.haoche.util.ToastUtils
import com.fenvenor.haoche.widget.SelectPopupWindow
import com.fenvenor.haoche.widget.TopBar
import kotlinx.android.synthetic.main.activity_user_big_photo.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.functions.Func1
import java.io.File
import java.io.IOException

class UserBigPhotoActivity : BaseActivity(), TopBar.TopBarListener, SelectPopupWindow.SelectPopupWindowListener {

    /**
     * Set in initImagePicker, which initView calls; onPickGalleryClick would throw if it ran
     * before that.
     */
    private lateinit var imagePicker: ImagePicker

    /**
     * Built in initView with this activity as both context and listener; each gallery or camera
     * path dismisses it.
     */
    private lateinit var selectPopup: SelectPopupWindow

    /**
     * 调用照相机返回图片文件
     */
    private var photoPath = ""

    /**
     * 用于展示大图的图片地址
     */
    private val imageUrls = ArrayList<String>()
    /**
     * The same imageUrls list backs this adapter, so updateUI edits the list in place and then
     * calls notifyDataSetChanged.
     */
    private var imagesAdapter: ShowImagesViewAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_big_photo
    }

    private fun initImagePicker() {
        imagePicker = ImagePicker.getInstance()
        imagePicker.setImageLoader(ImagePickerLoader())
    }

    override fun initView() {
        super.initView()
        val immersionBar = ImmersionBar.with(this)
        immersionBar.a(2131297961)
        immersionBar.d(true)
        immersionBar.b(true)
        immersionBar.l()
        findViewById<TopBar>(R.id.topbar).setListener(this)
        selectPopup = SelectPopupWindow(this, this)

        initImagePicker()

        // Clearing first means a repeated initView replaces the pages instead of appending
        // duplicates.
        imageUrls.clear()
        val extra = intent.getStringArrayListExtra("image_urls")
        imageUrls.addAll(extra)

        imagesAdapter = ShowImagesViewAdapter(this, imageUrls)
        viewpager.adapter = imagesAdapter
        // The adapter is also registered as the pager's page-change listener, so it sees every
        // page switch.
        viewpager.addOnPageChangeListener(imagesAdapter!!)

        registerEventBus()
    }

    /**
     * Stores the target file path in photoPath before launching, because the camera result carries
     * no path and onActivityResult reads it from here.
     */
    private fun openCamera() {
        try {
            val ablumPath = File(
                    Environment.getExternalStorageDirectory(),
                    "Pictures"
            )
            // mkdir creates only the last directory level and its result is not checked.
            if (!ablumPath.exists()) {
                ablumPath.mkdir()
            }
            // Name is "IMG_" plus the current epoch milliseconds plus ".jpg", so each capture gets
            // a new file.
            photoPath = ablumPath.getAbsolutePath() + "/" + "IMG_" + System.currentTimeMillis() + ".jpg"

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                this,
                                ImagePickerProvider.getFileProviderName(this),
                                File(photoPath)
                        )
                )
            } else {
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(File(photoPath))
                )
            }
            startActivityForResult(
                    intent,
                    cameraRequestCode
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Runs whether or not the camera launch succeeded.
        selectPopup.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or capture returns here and uploads nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == pickRequestCode) {
            if (data == null) {
                return
            }
            // The picker returns its chosen paths under "selectItems"; since setMaxCount(1) is
            // used, the first entry is the picked image and it also overwrites photoPath.
            val photos = data.getStringArrayListExtra("selectItems")
            photoPath = photos[0]
            val imgPath = photoPath
            uploadAvatar(File(imgPath))
        } else if (requestCode == cameraRequestCode) {
            // Uses the path chosen in openCamera, which may have been restored from saved state if
            // the activity was recreated while the camera app was open.
            uploadAvatar(File(photoPath))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the pending camera path across recreation, since the capture result arrives
        // without it.
        outState.putString("photo_path", photoPath)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to the current value when the key is missing.
        photoPath = savedInstanceState.getString("photo_path") ?: photoPath
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    override fun onPickGalleryClick() {
        // The picker's own camera tile is hidden because the popup offers the camera separately;
        // one image only.
        imagePicker.showCamera(false)
                .setSingleType(true)
                .setMaxCount(1)
                .setTitle("选择头像")
                .start(this, pickRequestCode)
        selectPopup.dismiss()
    }

    override fun onCameraClick() {
        // Runtime permission prompts exist only from API 23; older versions grant at install, so
        // the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                    this,
                    cameraPermissions,
                    object : PermissionsResultAction() {
                        override fun onGranted() {
                            openCamera()
                        }

                        override fun onDenied(permission: String) {
                            ToastUtils.show("请求相机权限被拒绝")
                        }
                    })
        } else {
            openCamera()
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results to PermissionsManager so the pending PermissionsResultAction in
        // onCameraClick gets onGranted or onDenied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
    }

    override fun onTopBarViewClick(v: View) {
        when (v.id) {
            R.id.topBarImgBtnLeft -> finish()
            // The popup is anchored to the top bar.
            R.id.topBarImgBtnRight -> selectPopup.show(findViewById(R.id.topbar))
        }
    }

    /**
     * Runs on the main thread and replaces every shown image with the current user's avatar, using
     * an empty string when there is none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        if ("update_user_info" == event.key) {
            // 重新赋值并刷新
            imageUrls.clear()
            val userInfo = app.userInfo
            val avatar = userInfo?.avatar ?: ""
            imageUrls.add(avatar)
            imagesAdapter?.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * 上传头像选择的code
         */
        private var pickRequestCode = 98
        private var cameraRequestCode = 45
        /**
         * Storage permissions are requested with the camera because the photo is written to
         * external storage.
         */
        private val cameraPermissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)

        fun start2(context: Context, imageUrl: String) {
            val intent = Intent(context, UserBigPhotoActivity::class.java)
            // Wraps the single URL in a list under "image_urls", the key initView reads.
            intent.putStringArrayListExtra("image_urls", arrayListOf(imageUrl))
            context.startActivity(intent)
        }
    }

    /**
     * With a null file the upload list is empty; the chain is added via addSubscription, and
     * results come back on the main thread through RxSchedulers.ioToMain.
     */
    private fun uploadAvatar(file: File?) {
        val filePaths = ArrayList<Token2UrlFunc.InputInfo>()
        if (file != null) {
            filePaths.add(Token2UrlFunc.InputInfo("imgFile", file))
        }
        // The avatar field stays unset here and is filled by UpdateAvatarCall once the upload
        // returns URLs.
        val updateInfoParams = UpdateUserInfoParams(App.getInstance().token)
        addSubscription(
                ApiManager.getApiService().token
                        .map(ResultObjExtractor)
                        .flatMap(Token2UrlFunc(App.getInstance().token, filePaths))
                        .flatMap(UpdateAvatarCall(updateInfoParams))
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(
                                UpdateSuccessSubscriber(),
                                UpdateErrorSubscriber()
                        )
        )
    }

    /**
     * Unwraps the token payload and yields null when the response itself is null.
     */
    private object ResultObjExtractor : Func1<ResultBase<Token2UrlFunc.TokenUrlResult>?, Token2UrlFunc.TokenUrlResult?> {
        override fun call(tokenUrlResultResultBase: ResultBase<Token2UrlFunc.TokenUrlResult>?): Token2UrlFunc.TokenUrlResult? {
            return tokenUrlResultResultBase?.obj
        }
    }

    /**
     * Looks up the URL under "imgFile", the same name given to InputInfo in uploadAvatar, and
     * writes it into the shared params before the update request.
     */
    private class UpdateAvatarCall(private val params: UpdateUserInfoParams) : Func1<LinkedHashMap<String, String>, Observable<ResultBase<UserInfo>>> {
        override fun call(objResult: LinkedHashMap<String, String>): Observable<ResultBase<UserInfo>> {
            // 获取到上传后的头像
            params.avatar = objResult["imgFile"]
            // 请求服务器更新用户信息
            return ApiManager.getApiService().updateUserInfo(params)
        }
    }

    /**
     * A user in the response replaces App's userInfo and refreshes AccountManager; a null user
     * clears the cached user info instead.
     */
    private class UpdateSuccessSubscriber : ResultSubscriber<ResultBase<UserInfo>>() {
        override fun onSuccess(userInfoResultBase: ResultBase<UserInfo>) {
            val userInfo = userInfoResultBase.obj
            if (userInfo != null) {
                App.getInstance().userInfo = userInfo
                AccountManager.getInstance().refresh()
            } else {
                CacheHelper.getInstance().saveUserInfo(null)
            }
        }

        override fun onError(code: Int, msg: String) {
            // Shows the server's message when the update result reports an error code.
            ToastUtils.show(msg)
        }

    }

    /**
     * Handles stream-level failures from any step of the upload chain by showing the message.
     */
    private class UpdateErrorSubscriber : ApiErrorHandler() {
        override fun onError(msg: String) {
            ToastUtils.show(msg)
        }
    }
}
