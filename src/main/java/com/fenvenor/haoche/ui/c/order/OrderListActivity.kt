/*
 * Shows a customer's orders split across six tabs, each backed by an OrderListFragment built for
 * one order status. The tab strip and the ViewPager each drive the other through listeners, so a
 * tab click moves the pager and a swipe moves the tab. The status passed to start is kept in a
 * companion-level field and turned into a tab position by selectTab once both listeners are
 * attached. The fragment list, the tab labels and the mapping in selectTab all use the same
 * position order.
 */
package com.fenvenor.haoche.ui.c.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import kotlinx.android.synthetic.main.activity_c_order_list.*

class OrderListActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_c_order_list

    // Hands back the prebuilt fragments by index, so the page count is the list size and page N is
    // the fragment at index N.
    class OrderPagerAdapter(fragmentManager: FragmentManager,private val fragments: List<Fragment>) : LazyFragmentPagerAdapter(fragmentManager) {

        override fun getCount() = fragments.size

        override fun createItem(container: ViewGroup, position: Int) = fragments[position]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives -1, which selectTab sends to the first tab.
        selectedStatus = intent.getIntExtra("orderStatus", -1)

        if (selectedStatus == -1) {
            selectedStatus = -1
        }

        topbar.setOnTopBarViewClickListener(this)
        tabLayout.setTabData(tabs)

        val factory = OrderListFragment.Factory
        // Statuses -1, 0, 1, 2, 3 and 6 sit at positions 0 to 5, in the same order as the tabs
        // labels and the cases in selectTab.
        viewpager.adapter = OrderPagerAdapter(supportFragmentManager, arrayListOf(factory.newInstance(-1),
            factory.newInstance(0),
            factory.newInstance(1),
            factory.newInstance(2),
            factory.newInstance(3),
            factory.newInstance(6)))

        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Keeps the tab strip in step when the page changes by swiping.
                tabLayout.currentTab = position
            }
        })

        // Runs after both listeners are set, so the pager and the tab strip start on the same
        // page; for example, status 6 opens position 5.
        selectTab(selectedStatus)
    }

    // Maps an order status to its tab position
    private fun selectTab(index: Int) {
        // Any status not listed falls to position 0, the first tab; for example, 4 gives 0.
        val i = when (index) {
            2 -> 3
            3 -> 4
            6 -> 5
            1 -> 2
            0 -> 1
            -1 -> 0
            else -> 0
        }
        viewpager.currentItem = i
        tabLayout.currentTab = i
    }

    companion object {

        /**
         * Lives in the companion object, so its value is shared by every instance of this
         * activity.
         */
        private var selectedStatus = -1;

        fun start(context: Context, status: Int) {
            context.startActivity(Intent(context, OrderListActivity::class.java).apply { putExtra("orderStatus", status) })
        }

        /**
         * Six labels whose indices match the fragment positions set in onCreate.
         */
        private val tabs = arrayListOf<CustomTabEntity>(
            Tab("全部"),
            Tab("待付款"),
            Tab("待确认"),
            Tab("待核销"),
            Tab("待评价"),
            Tab("售后")
        )
    }
}
