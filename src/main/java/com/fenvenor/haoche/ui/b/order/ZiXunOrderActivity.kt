/*
 * Shows orders in six status tabs, each a ConsultOrderFragment page in a ViewPager, and keeps the
 * tab strip and pager in step in both directions. Callers open it through start, which passes
 * status and type as extras. onCreate copies them into companion fields, so getOrderType, which
 * OrderAdapter reads, returns the value from the most recently created instance. The starting page
 * is picked from the status by selectTabByStatus.
 */
package com.fenvenor.haoche.ui.b.order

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

class ZiXunOrderActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Companion fields are shared by every instance, so opening a second screen overwrites the
         * type seen by adapters in the first.
         */
        private var orderStatus = -1
        private var orderType = 0
        /**
         * Tab order must match the fragment list in onCreate: position 4 holds status 4 and
         * position 5 holds status 3.
         */
        private val tabs = arrayListOf<CustomTabEntity?>(
            Tab("全部"), Tab("进行中"),
            Tab("待支付"),
            Tab("待评价"),
            Tab("已完成"),
            Tab("投诉") )
        fun getOrderType(): Int {
            return orderType
        }

        fun start(context: Context, orderStatus: Int, orderType: Int) {
            val intent = Intent(context, ZiXunOrderActivity::class.java)
            intent.putExtra("orderStatus", orderStatus)
            intent.putExtra("orderType", orderType)
            context.startActivity(intent)
        }
    }

    private fun selectTabByStatus(status: Int) {
        // Maps a status to its page, e.g. status 3 gives position 5 (the last tab) and status 4
        // gives 4. Unknown values open the first tab.
        val position = when (status) {
            -1 -> 0
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 5
            4 -> 4
            else -> 0
        }
        viewpager.setCurrentItem(position)
        tabLayout.setCurrentTab(position)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_order_list
    }

    // Serves prebuilt fragments by index, so the page count is the list size.
    class OrderPagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) : LazyFragmentPagerAdapter(fragmentManager) {
        override fun getCount(): Int = fragments.size
        override fun createItem(container: ViewGroup, position: Int): Fragment = fragments[position]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives -1, which opens the first tab.
        orderStatus = intent.getIntExtra("orderStatus", -1)
        orderType = intent.getIntExtra("orderType", 0)
        if (orderStatus == -1){
            orderStatus = -1
        }
        topbar.setOnTopBarViewClickListener(this)
        tabLayout.setTabData(tabs)
        // The statuses passed (-1, 0, 1, 2, 4, 3) follow the tab order above.
        viewpager.adapter = OrderPagerAdapter(supportFragmentManager, arrayListOf( ConsultOrderFragment.newInstance(-1) ,   ConsultOrderFragment.newInstance(0)  , ConsultOrderFragment.newInstance(1), ConsultOrderFragment.newInstance(2),
            ConsultOrderFragment.newInstance(4), ConsultOrderFragment.newInstance(3)))

        // Choosing a tab moves the pager to it; reselecting does nothing.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swiping the pager moves the tab highlight to match.
            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Runs last, after the adapter exists, so the pager has pages to select.
        selectTabByStatus(orderStatus)
    }



}
