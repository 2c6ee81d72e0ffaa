/*
 * Hosts two AuthorReleaseFragment tabs, created with types 1 and 2, in a ViewPager tied to a tab
 * strip.
 */
package com.fenvenor.haoche.ui.common.quanweimessage

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import kotlinx.android.synthetic.main.activity_quanwei_message.*

class QuanWeiMessageActivity : BaseActivity() {
    lateinit var mFragments: ArrayList<Fragment>

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        mFragments = arrayListOf()
        mFragments.add(AuthorReleaseFragment.newInstance(1))
        mFragments.add(AuthorReleaseFragment.newInstance(2))
        // Titles pair with mFragments by index, so the first title labels the type 1 list and the
        // second labels the type 2 list.
        val titles = arrayOf("权威发布", "召回")
        stl_main.setViewPager(vp_main, titles, this@QuanWeiMessageActivity, mFragments)

    }

    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, QuanWeiMessageActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_quanwei_message
    }
}
