/*
 * Shows a swipeable guide of full-screen drawable pages with a row of indicator dots, then hands
 * off to the identity-choice screen. initView builds the page views first, then one dot per page,
 * then gives the pages to the nested PagerAdapter and listens for page changes. Each page
 * selection updates which dot is selected and whether the go button shows. Leaving, either by the
 * button or by tapping the last page, sets first launch to false, opens ChooseIdentityActivity and
 * finishes this activity.
 */
package com.fenvenor.haoche.ui

import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.dp2Sp
import com.fenvenor.haoche.util.AccountManager
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    // Page backgrounds in display order; the array size fixes the page count, and its last index
    // is the page that offers the way out.
    private val guideImages = intArrayOf(
            R.drawable.sp_1,
            R.drawable.sp_2,
            R.drawable.sp_3)
    private val pageViews: MutableList<View>
    private val dotViews: ArrayList<View>
    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun onPageScrollStateChanged(arg0: Int) {}
    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
    // Only the dot at the selected index stays selected. With three images, index 2 shows btnGoto,
    // while 0 or 1 hide it but keep its space, because INVISIBLE is used rather than GONE.
    override fun onPageSelected(arg0: Int) {
        for (i in dotViews.indices) {
            dotViews[i].isSelected = arg0 == i
        }
        if (arg0 == guideImages.size - 1) {
            btnGoto.visibility = View.VISIBLE
        } else {
            btnGoto.visibility = View.INVISIBLE
        }
    }

    /**
     * 添加 点
     */
    private fun addDots() {
        // One params object is shared by every dot: 11 by 11 converted through dp2Sp, with a
        // margin of 6 on each side.
        val params = LinearLayout.LayoutParams(dp2Sp(11f),
                dp2Sp(11f))
        params.setMargins(dp2Sp(6f), 0, dp2Sp(6f), 0)
        // Reads pageViews, so it must run after addPages. The first dot starts selected to match
        // the pager's initial page 0.
        for (i in pageViews.indices) {
            val point = ImageView(this@GuideActivity)
            point.layoutParams = params
            point.setImageResource(R.drawable.dotselector)
            point.isSelected = i == 0
            dotViews.add(point)
            guide_ll.addView(point)
        }
    }

    /**
     * 添加view集合
     */
    private fun addPages() {
        val params = ViewPager.LayoutParams()
        for (i in guideImages.indices) {
            val imageView = View(this)
            imageView.layoutParams = params
            imageView.setBackgroundResource(guideImages[i])
            // Only the last page gets a click listener, giving a second way out besides btnGoto.
            if (i == guideImages.size - 1) {
                imageView.setOnClickListener { openChooseIdentity() }
            }
            pageViews.add(imageView)
        }
        btnGoto.setOnClickListener { openChooseIdentity() }
    }

    override fun initView() {
        addPages()
        addDots()
        // The adapter receives the same list that addPages filled, so its count equals the number
        // of guide images.
        val mPagerAdapter = GuidePagerAdapter(pageViews)
        guide_vp.adapter = mPagerAdapter
        guide_vp.addOnPageChangeListener(this)
    }

    private fun openChooseIdentity() {
        // Marks first launch as done, then finishes so Back does not return to the guide.
        AccountManager.getInstance().setFirstLaunch(false)
        ChooseIdentityActivity.launchWithType(mContext)
        finish()
    }

    /**
     * ViewPager的适配器
     */
    internal class GuidePagerAdapter(private val pages: List<View>?) : PagerAdapter() {
        /**
         * Removes the same view instance that instantiateItem added for this position.
         */
        override fun destroyItem(arg0: View, position: Int, arg2: Any) {
            (arg0 as ViewPager).removeView(pages!![position])
        }

        override fun getCount(): Int {
            return pages?.size ?: 0
        }

        /**
         * Inserts the page at child index 0 and returns that same View as the page key, which is
         * why isViewFromObject can compare by identity.
         */
        override fun instantiateItem(arg0: View, position: Int): Any {
            (arg0 as ViewPager).addView(pages!![position], 0)
            return pages[position]
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }

        override fun finishUpdate(arg0: View) {}
        override fun restoreState(arg0: Parcelable?, arg1: ClassLoader?) {}
        override fun saveState(): Parcelable? {
            return null
        }

        override fun startUpdate(arg0: View) {}
    }

    /**
     * 构造方法，完成相关初始化
     */
    init {
        // The init block runs at construction, so both lists exist before initView fills them.
        pageViews = ArrayList()
        dotViews = arrayListOf()
    }
}
