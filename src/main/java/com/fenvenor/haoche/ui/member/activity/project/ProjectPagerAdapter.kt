/*
 * Supplies ViewPager pages from a fragment list that can be replaced. Returning POSITION_NONE
 * makes notifyDataSetChanged rebuild every page after a swap.
 */
package com.fenvenor.haoche.ui.member.activity.project

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class ProjectPagerAdapter(fm: FragmentManager, var fragments: List<GoodsSectionFragment>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }


    /**
     * Treating every page as gone forces the pager to recreate all pages on each refresh.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
