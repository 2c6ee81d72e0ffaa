/*
 * Shows the user's name and mobile over a picture area. The top bar's right action saves that area
 * as an image file and opens a share popup for it. The popup is created in initView and reused for
 * every share, so the right action relies on initView having run first.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.SharePopWindow
import com.fenvenor.haoche.util.ImageLoader2
import com.fenvenor.haoche.util.StorageUtils
import com.fenvenor.haoche.widget.TopBar

class MDateSignatrueActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MDateSignatrueActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var sharePopWindow: SharePopWindow

    override fun getLayoutId(): Int {
        return R.layout.activity_m_datesignatrue
    }

    // 将图片区域保存为文件后弹出分享窗口
    override fun onTopBarRightClick() {
        val file = StorageUtils.saveBitmap(
            ImageLoader2.viewToBitmap(findViewById<RelativeLayout>(R.id.rl_pic)),
            "invitePicture.jpg"
        )
        sharePopWindow.setShareImagePath(file.path)
        sharePopWindow.setShareType(2)
        sharePopWindow.showAt(findViewById<TopBar>(R.id.topbar))
    }

    override fun initView() {
        findViewById<TopBar>(R.id.topbar)!!.setOnTopBarViewClickListener(this)
        sharePopWindow = SharePopWindow(mContext)
        // If getUserInfo returns null, both fields get null text and appear empty.
        findViewById<TextView>(R.id.tv_name).text = app.getUserInfo()?.username
        findViewById<TextView>(R.id.phone).text = app.getUserInfo()?.mobile
    }
}
