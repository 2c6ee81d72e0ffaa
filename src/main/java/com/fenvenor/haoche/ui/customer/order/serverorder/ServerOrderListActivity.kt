/*
 * Shows service orders in five tabs, "全部" plus four rescue kinds, over a lazy view pager. Each
 * page is a ServerOrderListFragment built with a value from -1 to 3. A tab listener and a page
 * listener keep the tab strip and the pager in step in both directions. The starting tab comes
 * from the "orderStatus" extra, which is stored in a companion field and mapped to a position by
 * selectStatusTab once both listeners are attached.
 */
package com.fenvenor.haoche.ui.customer.order.serverorder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Tab
import com.fenvenor.haoche.widget.TopBar
import com.fenvenor.haoche.widget.lazyviewpager.LazyFragmentPagerAdapter
import com.fenvenor.haoche.widget.lazyviewpager.LazyViewPager

class ServerOrderListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_c_server_order_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
                // Stored in a companion-level field, so the value is shared by every instance and
                // overwritten on each creation. It is -1 when the extra is absent.
                initialOrderStatus = intent.getIntExtra("orderStatus", -1)
        if (initialOrderStatus == -1) {
            initialOrderStatus = -1
        }
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this@ServerOrderListActivity)
        findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(tabs)
        val viewpager = findViewById<LazyViewPager>(R.id.viewpager)
        // Page i gets the fragment built with i - 1, the same offset that selectStatusTab uses.
        viewpager.setAdapter(
            StatusPagerAdapter(supportFragmentManager, arrayListOf<Fragment>(
                ServerOrderListFragment.newInstance(-1),
                ServerOrderListFragment.newInstance(0),
                ServerOrderListFragment.newInstance(1),
                ServerOrderListFragment.newInstance(2),
                ServerOrderListFragment.newInstance(3)
            ))
        )
        findViewById<CommonTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Moves the tab indicator when the user swipes instead of tapping.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                i: Int,
                v: Float,
                i1: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.tabLayout).setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })
        // 根据 Intent 参数选中相应的 Tab
        selectStatusTab(initialOrderStatus)
    }

    /**
     * 根据 orderStatus 选中相应的 Tab
     * @param orderStatus -1 对应“全部”，0 到 3 依次对应后面的 Tab
     */
    private fun selectStatusTab(orderStatus: Int) {
        // For example, orderStatus 2 maps to position 3, which is the "换胎" tab and the page built
        // with newInstance(2). Any value outside -1 to 3 falls back to the first tab.
        val tabPosition = when (orderStatus) {
            -1 -> 0  // 全部
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            else -> 0 // 默认全部
        }
        findViewById<LazyViewPager>(R.id.viewpager).setCurrentItem(tabPosition)
        findViewById<CommonTabLayout>(R.id.tabLayout).setCurrentTab(tabPosition)
    }

    /**
     * Holds fragments that were all created up front. createItem returns the prebuilt instance for
     * a position instead of making a new one, and getCount gives 5 here.
     */
    class StatusPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
        LazyFragmentPagerAdapter(fm) {
        override fun getCount() = fragments.size

        override fun createItem(container: ViewGroup, position: Int) = fragments[position]
    }

    companion object Launcher {

        /**
         * Lives in the companion object, so it outlives any single activity until the next
         * onCreate replaces it.
         */
        private var initialOrderStatus = -1

        fun start(context: Context, orderStatus: Int) {
            val intent = Intent(context, ServerOrderListActivity::class.java)
            intent.putExtra("orderStatus", orderStatus)
            context.startActivity(intent)
        }


        /**
         * A shared list whose order must match the fragment list in onCreate and the positions in
         * selectStatusTab, or tabs would show the wrong pages.
         */
        private val tabs = arrayListOf<CustomTabEntity>(
            Tab("全部"),
            Tab("搭电"),
            Tab("拖车"),
            Tab("换胎"),
            Tab("更换电瓶")
        )

    }

}
