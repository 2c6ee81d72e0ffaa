/*
 * Serves a fixed list of prebuilt GoodsSectionFragment pages through LazyFragmentPagerAdapter's
 * createItem hook, returning the same instance each time for a position.
 */
package com.fenvenor.haoche.ui.store

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.fenvenor.haoche.widget.lazyviewpager.LazyFragmentPagerAdapter

class GoodsPagerAdapter(fm: FragmentManager, private val fragments: List<GoodsSectionFragment>) : LazyFragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun createItem(container: ViewGroup, position: Int): Fragment {
        return fragments[position]
    }

    /**
     * POSITION_NONE marks every page as possibly changed, so the pager rebuilds its pages on each
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
