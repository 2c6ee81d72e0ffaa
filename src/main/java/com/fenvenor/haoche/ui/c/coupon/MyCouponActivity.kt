/*
 * Shows the user's coupons in a tab strip linked to a swipeable pager. The "myVoucher" intent
 * extra is read into voucherType; the value 2 gives four CouponFragment pages, and any other value
 * gives two MyCouponFragment pages. The tab labels and the fragments are built lazily the first
 * time initView reads them, after the intent is available. Two listeners then keep the selected
 * tab and the current page in step.
 */
package com.fenvenor.haoche.ui.c.coupon

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Tab
import com.fenvenor.haoche.widget.lazyviewpager.LazyFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_my_coupon.*

/**
 * 我的优惠券
 */
class MyCouponActivity : BaseActivity() {

    // The labels must match the fragments list index for index, because a tab position is used
    // directly as a page index and back again.
    private val tabs by lazy {
        if (voucherType == 2) arrayListOf<CustomTabEntity>(
            Tab("全部"),
            Tab("未使用"),
            Tab("已使用"),
            Tab("已过期")
        ) else arrayListOf<CustomTabEntity>(Tab("未使用"), Tab("已使用/已过期"))
    }

    private val fragments by lazy {
        if (voucherType == 2) {
            arrayListOf<Fragment>(
                CouponFragment.newInstance("全部"),
                CouponFragment.newInstance("未使用"),
                CouponFragment.newInstance("已使用"),
                CouponFragment.newInstance("已过期")
            )
        } else {
            arrayListOf<Fragment>(
                MyCouponFragment.newInstance("未使用"),
                MyCouponFragment.newInstance("已使用/已过期")
            )
        }
    }

    companion object {

        /**
         * The default of 1, like any value other than 2, opens the two-tab "my coupons" layout.
         */
        fun start(context: Context, voucherType: Int = 1) {
            context.startActivity(Intent(context, MyCouponActivity::class.java).apply {
                putExtra("myVoucher", voucherType)
            })
        }
    }


    // If the extra is missing, the default of 1 applies, so the two-tab layout is shown.
    val voucherType: Int by lazy {
        intent.getIntExtra("myVoucher", 1)
    }



    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        topbar.setTitle(if (voucherType == 2) "抵扣券" else "我的优惠券")
        tabLayout.setTabData(tabs)
        // The adapter receives the same lazily built list, so the page at each index belongs to
        // the tab at that index.
        viewpager.adapter = CouponPagerAdapter(supportFragmentManager, fragments)

        // A tab tap moves the pager to that page; onPageSelected below does the reverse, so the
        // two widgets stay mirrored.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }

        })

    }


    // Hands out the fragments built in advance, by position, instead of creating new ones; the
    // page count is simply the list size.
    class CouponPagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) :
        LazyFragmentPagerAdapter(fragmentManager) {
        override fun getCount() = fragments.size

        override fun createItem(container: ViewGroup, position: Int) = fragments[position]

    }

    override fun getLayoutId() = R.layout.activity_my_coupon
}
