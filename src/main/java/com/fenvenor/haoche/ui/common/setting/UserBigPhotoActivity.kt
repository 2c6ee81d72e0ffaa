/*
 * Shows the user's avatar in a paging viewer and lets the user replace it with a camera shot or a
 * gallery pick. start2 passes a one-item URL list, and initView copies it into imageUrls, which
 * backs the pager adapter. The right top-bar button opens the selection popup. The camera path
 * asks for permissions first on API 23 and up, then writes to a timestamped file whose path lives
 * in currentPhotoPath; the gallery path picks one image. onActivityResult uploads the chosen file:
 * fetch an upload token, convert it to a URL with Token2UrlFunc, then call editUserInfo. On
 * success the new user info is stored and an update is posted; updateUI reacts to an
 * "update_user_info" event by showing the current avatar.
 */
package com.fenvenor.haoche.ui.common.setting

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
import com.gyf.immersionbar.ImmersionBar
import com.lcw.library.imagepicker.ImagePicker
import com.lcw.library.imagepicker.imagelist.ShowImagesViewAdapter
import com.lcw.library.imagepicker.provider.ImagePickerProvider
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import androidx.core.content.FileProvider
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.entity.params.UpdateUserInfoParams
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.CommonUtils
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.GlideImageLoader
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.Token2UrlFunc
import com.fenvenor.haoche.widget.AvatarSelectPopWindow
import com.fenvenor.haoche.widget.TopBar
import kotlinx.android.synthetic.main.activity_user_big_photo.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.IOException

class UserBigPhotoActivity : BaseActivity(), TopBar.OnTopBarViewClickListener, AvatarSelectPopWindow.OnSelectListener {

    private var imageAdapter: ShowImagesViewAdapter? = null
    private lateinit var imagePicker: ImagePicker
    /**
     * Shared by openCamera and onActivityResult, because the camera app returns no path of its
     * own; it is saved and restored across recreation.
     */
    private var currentPhotoPath = ""
    /**
     * The adapter holds this same list, so updateUI changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val imageUrls = arrayListOf<String>()

    private lateinit var selectPopWindow: AvatarSelectPopWindow

    override fun getLayoutId(): Int {
        return R.layout.activity_user_big_photo
    }

    /**
     * The "imgFile" key given to InputInfo must match the map lookup in the second flatMap, where
     * the uploaded URL is read into params.avatar. With a null file, no input entry is added.
     */
    private fun uploadAvatar(file: File?) {
        val inputInfos = arrayListOf<Token2UrlFunc.InputInfo>()
        if (file != null) {
            inputInfos.add(Token2UrlFunc.InputInfo("imgFile", file))
        }
        val params = UpdateUserInfoParams(App.getInstance().userId)
        addSubscription(
            ServiceFactory.getService().uploadToken.map {
                it?.obj
            }.flatMap(Token2UrlFunc(App.getInstance().userId, inputInfos)).flatMap {
                params.avatar = it["imgFile"]
                ServiceFactory.getService().editUserInfo(params)
            }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<UserInfo>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        CommonUtils.showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<UserInfo>) {
                        // If the response carries no user object, AccountManager is asked to
                        // refresh the user info instead.
                        if (result.obj != null) {
                            App.getInstance().userInfo = result.obj
                            EventPoster.getInstance().postUserInfoUpdate()
                        } else {
                            AccountManager.getInstance().refreshUserInfo(null)
                        }
                    }
                }, object : ErrorConsumer() {

                    override fun showError(msg: String) {
                        CommonUtils.showToast(msg)
                    }
                }))
    }

    override fun initView() {
        super.initView()

        //init top bar
        ImmersionBar.with(this)
            .statusBarColor(R.color.main_dark)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .init()
        topbar.setOnTopBarViewClickListener(this)

        //choose pic
        selectPopWindow = AvatarSelectPopWindow(this, this)
        initImagePicker()

        //init list
        imageUrls.clear()
        // The list is cleared first so that calling this again does not duplicate entries; start2
        // supplies the "image_urls" extra.
        imageUrls.addAll(intent.getStringArrayListExtra("image_urls"))

        imageAdapter = ShowImagesViewAdapter(this, imageUrls)
        viewpager.adapter = imageAdapter
        // The adapter also listens for page changes; the !! relies on the assignment just above.
        viewpager.addOnPageChangeListener(imageAdapter!!)
        // Paired with unregisterEventBus in onDestroy.
        registerEventBus()
    }

    private fun openCamera() {
        var photoFile: File? = null
        try {
            val tempFile = File(Environment.getExternalStorageDirectory(), "Pictures")
            if (!tempFile.exists()) {
                tempFile.mkdir()
            }
            // Gives a path such as <external storage>/Pictures/IMG_123.jpg, kept in the field so
            // that REQUEST_CAPTURE knows which file to upload.
            currentPhotoPath = tempFile.absolutePath + "/IMG_" + System.currentTimeMillis() + ".jpg"
            photoFile = File(currentPhotoPath)
            val i = Intent("android.media.action.IMAGE_CAPTURE")
            // From API 24 the file is shared through a FileProvider content URI; older versions
            // get a plain file URI.
            i.putExtra(MediaStore.EXTRA_OUTPUT,
                if (Build.VERSION.SDK_INT >= 24) FileProvider.getUriForFile(this, ImagePickerProvider.getFileProviderName(this), photoFile) else Uri.fromFile(photoFile))
            startActivityForResult(i, REQUEST_CAPTURE)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The popup is dismissed even if launching the camera failed.
        selectPopWindow.dismiss()
    }

    override fun onCameraClick() {
        // Runtime permission requests exist only from API 23; below that, the camera opens
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, PERMISSIONS, object : PermissionsResultAction() {
                override fun onGranted() {
                    openCamera()
                }

                override fun onDenied(permission: String) {
                    // The toast tells the user that the camera permission request was refused.
                    CommonUtils.showToast("请求相机权限被拒绝")
                }
            })
        } else {
            openCamera()
        }
    }

    override fun onGalleryClick() {
        // Allows one image and no camera tile, with a title reading "选择头像".
        imagePicker.showCamera(false).setSingleType(true).setMaxCount(1).setTitle("选择头像").start(this, REQUEST_PICK_IMAGE)
        selectPopWindow.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so nothing is uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_PICK_IMAGE -> {
                data ?: return
                // Takes the first picked path and overwrites any earlier camera path.
                currentPhotoPath = data.getStringArrayListExtra("selectItems")[0]
                uploadAvatar(File(currentPhotoPath))
            }
            REQUEST_CAPTURE -> {
                // Uses the path chosen in openCamera, or the one restored in
                // onRestoreInstanceState if the activity was recreated while the camera app was
                // open.
                uploadAvatar(File(currentPhotoPath))
            }
            else -> {
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photo_path", currentPhotoPath)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If the key is missing, the current value is kept.
        currentPhotoPath = savedInstanceState.getString("photo_path") ?: currentPhotoPath
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results so the request made in onCameraClick can be resolved by
        // PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
    }

    private fun initImagePicker() {
        // ImagePicker is a shared instance; the Glide loader is set on it before each use.
        imagePicker = ImagePicker.getInstance()
        imagePicker.setImageLoader(GlideImageLoader())
    }

    override fun onTopBarViewClick(v: View) {
        when (v.id) {
            // The left button closes the screen; the right one anchors the avatar popup to the top
            // bar.
            R.id.topBarImgBtnLeft -> {
                finish()
            }
            R.id.topBarImgBtnRight -> {
                selectPopWindow.show(topbar)
            }
        }
    }

    /**
     * Runs on the main thread and replaces the whole list with the single current avatar URL, or
     * an empty string when there is none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        if ("update_user_info" == event.key) {
            imageUrls.clear()
            imageUrls.add(app.userInfo?.avatar ?: "")
            imageAdapter?.notifyDataSetChanged()
        }
    }

    companion object Launcher {

        /**
         * All three permissions are requested together before the camera opens.
         */
        private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        /**
         * These request codes tell the two sources apart in onActivityResult.
         */
        private const val REQUEST_PICK_IMAGE = 98
        private const val REQUEST_CAPTURE = 45

        /**
         * Wraps the single URL, which may be null, in a one-element list under "image_urls".
         */
        fun start2(context: Context, imageUrl: String?) {
            val intent = Intent(context, UserBigPhotoActivity::class.java)
            intent.putStringArrayListExtra("image_urls", arrayListOf(imageUrl))
            context.startActivity(intent)
        }
    }
}
