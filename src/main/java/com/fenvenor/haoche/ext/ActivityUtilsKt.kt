/*
 * Context, Activity and Fragment helpers for four jobs: permission gating, login gating, dialing
 * and unit conversion. checkAuthority runs its callback only once the camera and storage
 * permissions are granted. checkLogin runs its callback only when AccountManager holds a non-empty
 * token; otherwise it calls showOut, which prompts for login and opens ChooseIdentityActivity. For
 * activities the prompt dialog is kept in a file-level field and reused, while fragments build a
 * new one each time.
 */
package com.fenvenor.haoche.ext

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import androidx.fragment.app.Fragment
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.ui.ChooseIdentityActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.CommonUtils

/**
 * Both checkAuthority variants request this whole set, and any single denial shows the same
 * camera-denied toast.
 */
private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
/**
 * Shared by every activity. It is created by BaseActivity.showOut and reused while the same
 * activity asks again; another activity gets a new one bound to itself.
 */
var loginDialog: AlertDialog? = null
    /**
     * Only showOut in this file assigns it.
     */
    private set
/**
 * The new-task flag lets a non-activity Context start the dialer.
 */
fun Context.dial(phone: String) { //android.intent.action.DIAL 跳转到拨号页面
    val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:$phone"))
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}

fun Activity.checkAuthority(callback: (() -> Unit)?) {
    // Below API 23, permissions are granted at install, so the callback runs immediately.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, object : PermissionsResultAction() {
            override fun onGranted() {
                callback?.let { it() }
            }

            override fun onDenied(permission: String) {
                showToast("请求相机权限被拒绝")
            }
        })
    } else {
        callback?.let { it() }
    }
}
fun Fragment.checkAuthority(callback: (() -> Unit)?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, object : PermissionsResultAction() {
            override fun onGranted() {
                callback?.let { it() }
            }

            override fun onDenied(permission: String) {
                showToast("请求相机权限被拒绝")
            }
        })
    } else {
        callback?.let { it() }
    }
}

fun BaseActivity.checkLogin(callback: (() -> Unit)?) {
    val auth = AccountManager.getInstance()
    // A null or empty token counts as logged out. The callback is dropped, not queued to run after
    // login.
    if (auth.getToken().isNullOrEmpty()) {
        showOut()
        return
    }
    callback?.let { it() }
}

fun BaseFragment.checkLogin(callback: (() -> Unit)?) {
    val auth = AccountManager.getInstance()
    if (auth.getToken().isNullOrEmpty()) {
        showOut()
        return
    }
    callback?.let { it() }
}

fun Context.dp2Px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt()
}

fun Context.dp2Sp(spValue: Float): Int {
    // Converts spValue to pixels with the user's font scale applied, truncating rather than
    // rounding.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, resources.displayMetrics).toInt()
}

fun BaseActivity.showOut() {
    val builder = AlertDialog.Builder(this)
            .setTitle("提示！")
            .setMessage("您还未登录,前去登录?")
            .setNegativeButton("取消", null)
            .setPositiveButton("登录") { dialog, _ ->
                loginDialog?.dismiss()
                ChooseIdentityActivity.launch(this@showOut, 0)
            }
    if (!isFinishing) {
        // The dialog is rebuilt when none exists or when it belongs to another activity, so it is
        // never shown on a stale window.
        if (loginDialog == null || loginDialog!!.ownerActivity !== this) {
            loginDialog = builder.setCancelable(false).create()
            loginDialog!!.setOwnerActivity(this)
        }
        // Repeated checkLogin calls while the prompt is visible do not stack another show.
        if (!loginDialog!!.isShowing) {
            loginDialog!!.show()
        }
    }
}

fun BaseFragment.showOut() {
    // This local hides the file-level loginDialog, so fragment prompts never reuse the activity's
    // dialog.
    var loginDialog: AlertDialog? = null
    val builder = AlertDialog.Builder(context)
            .setTitle("提示！")
            .setMessage("您还未登录,前去登录?")
            .setNegativeButton("取消", null)
            .setPositiveButton("登录") { _, _ ->
                loginDialog?.dismiss()

                    // The fragment must still be attached when the button is tapped, since
                    // activity is force-unwrapped.
                    ChooseIdentityActivity.launchWithType(activity!!,0)

            }
    if (isAdded) {
        if (loginDialog == null) {
            loginDialog = builder.setCancelable(false).create()
        }
        if (!loginDialog!!.isShowing) {
            loginDialog!!.show()
        }
    }
}

fun Context.showToast(msg:String){
    // The receiver is unused; CommonUtils alone decides how the message appears.
    CommonUtils.showToast(msg)
}
