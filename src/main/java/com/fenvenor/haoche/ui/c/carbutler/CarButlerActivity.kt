/*
 * Car butler screen with two tabs, each backed by a fragment in a ViewPager. SlidingTabLayout
 * binds the pager, the titles and the fragments together.
 */
package com.fenvenor.haoche.ui.c.carbutler

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.widget.TopBar

class CarButlerActivity : BaseActivity() {
    lateinit var  fragments: java.util.ArrayList<Fragment>
    override fun getLayoutId(): Int {
        return R.layout.activity_car_butler
    }
    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        // The fragment order must match the title order below, since tabs pair titles and
        // fragments by position.
        fragments = ArrayList()
        fragments.add(IntelligentDetectionFragment.newInstance())
        fragments.add(CarButlerFragment.newInstance())
        val mTitles = arrayOf("智能检测", "违章查询")
        val mTabLayout_main = findViewById<SlidingTabLayout>(R.id.stl_main)
        val vp_main = findViewById<ViewPager>(R.id.vp_main)
        // The activity is passed in so the tab layout can build the pager's fragment adapter from
        // this fragment list.
        mTabLayout_main.setViewPager(vp_main, mTitles, this, fragments)
    }
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CarButlerActivity::class.java)
            context.startActivity(intent)
        }
    }
}
