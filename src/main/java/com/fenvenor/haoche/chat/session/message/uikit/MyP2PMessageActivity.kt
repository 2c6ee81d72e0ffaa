/*
 * Runs a peer-to-peer NIM chat in a custom layout that shows a ConsultMessageFragment under a
 * TopBar. launch packs the account, the SessionCustomization and an optional anchor message into
 * the intent. fragment() builds the fragment from those extras and keeps it in currentFragment, so
 * that the toolbar's right-text click can open the fragment's manual end dialog. onCreate styles
 * the status bar and decides from the customization whether that right text is shown.
 */
package com.fenvenor.haoche.chat.session.message.uikit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.fenvenor.haoche.R
import com.fenvenor.haoche.widget.TopBar

class MyP2PMessageActivity : P2PMessageActivity() {

    var currentFragment: ConsultMessageFragment? = null
        private set

    override fun initToolBar() {
        super.initToolBar()

        // The left image button finishes the activity and the right text asks the fragment, if one
        // exists, for the end dialog. Other ids are ignored.
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(object :
                TopBar.OnTopBarViewClickListener {
            override fun onTopBarViewClick(view: View) {
                when (view.getId()) {
                    R.id.topBarImgBtnLeft -> finish()
                    R.id.topBarTvRight ->
                        currentFragment?.showManualEndDialog()

                }
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fits the status bar around the TopBar with dark status-bar icons and enables keyboard
        // handling.
        ImmersionBar.with(this).titleBar(findViewById<TopBar>(R.id.topbar)).statusBarDarkFont(true).keyboardEnable(true).init()
        // The right text appears only when orderId is non-empty and isEndOnlyShow is false. For
        // example, orderId "" gives GONE, and a non-empty orderId with isEndOnlyShow set also
        // gives GONE.
        if (customization.orderId != null && customization.orderId.length != 0) {
            if (customization.isEndOnlyShow) {
                findViewById<TopBar>(R.id.topbar).tvTitleRight.visibility = View.GONE
            } else {
                findViewById<TopBar>(R.id.topbar).tvTitleRight.visibility = View.VISIBLE
            }
        } else {
            findViewById<TopBar>(R.id.topbar).tvTitleRight.visibility = View.GONE

        }

    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // A non-empty customization title overrides the title passed in.
        findViewById<TopBar>(R.id.topbar).setTitle(if (customization.title == null || customization.title.length == 0) title else customization.title)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun fragment(): ConsultMessageFragment {
        // The non-null assertion throws if there are no extras; launch always supplies "account".
        // The P2P session type is added to that same bundle.
        val extras = intent.extras!!
        extras.putSerializable("type", SessionTypeEnum.P2P)
        // Kept so the toolbar listener can reach the fragment; outside code can only read it.
        currentFragment = ConsultMessageFragment()
        currentFragment?.setArguments(extras)
        currentFragment?.setContainerId(R.id.message_fragment_container)
        return currentFragment!!
    }


    override fun getContentViewId(): Int {
        return R.layout.nim_message_activity
    }


    companion object {
        @JvmStatic
        fun launch(context: Context, contactId: String, customization: SessionCustomization, anchor: IMMessage?) {
            val intent = Intent()
            intent.putExtra("account", contactId)
            intent.putExtra("customization", customization)
            // The anchor extra is added only when a message is given.
            if (anchor != null) {
                intent.putExtra("anchor", anchor)
            }
            intent.setClass(context, MyP2PMessageActivity::class.java)
            context.startActivity(intent)
        }
    }

}
