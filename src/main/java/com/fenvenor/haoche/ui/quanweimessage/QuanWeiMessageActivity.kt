/*
 * Shows a top bar over a tab strip that pages between two message list fragments, and start opens
 * it from any Context.
 */
package com.fenvenor.haoche.ui.quanweimessage

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import kotlinx.android.synthetic.main.activity_quanwei_message.*

class QuanWeiMessageActivity : BaseActivity() {
    lateinit var fragments: ArrayList<Fragment>

    override fun getLayoutId(): Int = R.layout.activity_quanwei_message

    override fun initView() {
        topbar.attachActivity(this)
        fragments = ArrayList<Fragment>()
        // The list order pairs with the title array below: argument 1 goes under the first title
        // and argument 2 under the second.
        fragments.add(MessageListFragment.newInstance(1))
        fragments.add(MessageListFragment.newInstance(2))

        stl_main.setViewPager(vp_main, arrayOf("权威发布", "召回"), this, fragments)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, QuanWeiMessageActivity::class.java))
        }
    }

}
