/*
 * Shows a two-tab screen where a ViewPager holds an order fragment at index 0 and a list fragment
 * at index 1. Tapping the check or result label and swiping between pages both lead into
 * updateTabColors, which keeps the label colours matched to the visible page. A flag in the
 * companion object, set from outside through setOpenResultTab, makes every resume jump to the
 * result tab. The flag stays set until setOpenResultTab is called again.
 */
package com.fenvenor.haoche.ui.b.others

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.widget.lazyviewpager.LazyFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_checkmaintenance.*

class CheckMaintenanceActivity : BaseActivity() {

    companion object {

        /**
         * The title is passed as the "title" extra, and initView copies it into the top bar.
         */
        fun start(context: Context, title: String = "违章查询") {
            context.startActivity(Intent(context, CheckMaintenanceActivity::class.java).apply {
                putExtra("title", title)
            })
        }

        // When set, the result tab is selected every time the screen resumes
        private var openResultTab = false

        /**
         * The flag lives in the companion object, so every instance of the screen shares it.
         */
        fun setOpenResultTab(boo: Boolean) {
            openResultTab = boo
        }
    }

    override fun initView() {
        topbar.setTitle(intent.getStringExtra("title"))
        topbar.setOnTopBarViewClickListener(this)
        // Changing currentItem to another page also fires onPageSelected. The direct colour call
        // covers a tap on the page that is already showing.
        check.clickWithTrigger {
            updateTabColors(0)
            vp.currentItem = 0

        }
        result.clickWithTrigger {
            updateTabColors(1)
            vp.currentItem = 1
        }

        // Both fragments are built up front with empty arguments. Their order must match the 0 and
        // 1 indices used by the tab handlers.
        vp.adapter = ContentPagerAdapter(supportFragmentManager, arrayListOf<Fragment>(
                MaintenanceOrderFragment.newInstance("", ""),
                MaintenanceListFragment.newInstance("", "")
        ))
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updateTabColors(position)
            }

        })
    }

    // Runs on every resume, so a flag set while another screen was on top takes effect when the
    // user comes back.
    override fun onResume() {
        super.onResume()
        if (openResultTab) {
            updateTabColors(1)
            vp.currentItem = 1
        }
    }

    // Any value other than 0 counts as the result tab. The active label gets the darker #333333
    // and the other gets #666666.
    fun updateTabColors(tab: Int) {
        if (tab == 0) {
            check.setTextColor(Color.parseColor("#333333"))
            result.setTextColor(Color.parseColor("#666666"))
        } else {
            check.setTextColor(Color.parseColor("#666666"))
            result.setTextColor(Color.parseColor("#333333"))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_checkmaintenance
    }

    // Returns the fragment instances it was given, looked up by position, instead of creating new
    // ones.
    class ContentPagerAdapter(fragmentManager: FragmentManager, fragments: List<Fragment>) : LazyFragmentPagerAdapter(fragmentManager) {

        private val list: List<Fragment>

        init {
            this.list = fragments
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun createItem(group: ViewGroup?, position: Int): Fragment {
            return this.list[position]
        }
    }
}
