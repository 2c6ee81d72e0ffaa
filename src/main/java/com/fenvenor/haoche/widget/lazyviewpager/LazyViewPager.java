/*
 * ViewPager that, during a drag, asks a LazyPagerAdapter to load the cached item of the page
 * coming into view once the drag passes a set fraction of a page. Adapters of any other type are
 * stored as null, which turns this loading off.
 */
package com.fenvenor.haoche.widget.lazyviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvenor.haoche.R;

/**
 * 初始化和相邻加载的页面懒加载
 */
public class LazyViewPager extends ViewPager {

    private float lazyItemOffset = 0.5f;
    private LazyPagerAdapter adapter;

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.LazyViewPager);
        // The threshold is read from styleable index 0 and defaults to half a page.
        float offset = ta.getFloat(0, 0.5f);
        setInitLazyItemOffset(offset);
        ta.recycle();
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int pixelOffset) {
        if (adapter != null) {
            // Going right from page 2: position 2 with offset 0.6 passes 0.5, so page 3 is loaded.
            if (getCurrentItem() == position) {// 向右滑动
                int nextPosition = position + 1;
                if (positionOffset >= lazyItemOffset && adapter.hasCachedItem(nextPosition)) {
                    // startUpdate and finishUpdate wrap the load, so the adapter commits its
                    // transaction at once.
                    adapter.startUpdate(LazyViewPager.this);
                    adapter.getItem(LazyViewPager.this, nextPosition);
                    adapter.finishUpdate(LazyViewPager.this);
                }
            } else if (getCurrentItem() > position) {// 向左滑动
                // Going left from page 2: position is 1, and an offset of 0.3 means 0.7 of page 1
                // is showing, which passes 0.5.
                if (1f - positionOffset >= lazyItemOffset && adapter.hasCachedItem(position)) {
                    adapter.startUpdate(LazyViewPager.this);
                    adapter.getItem(LazyViewPager.this, position);
                    adapter.finishUpdate(LazyViewPager.this);
                }

            }
        }
        // The load runs before the pager's own scroll handling.
        super.onPageScrolled(position, positionOffset, pixelOffset);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = (adapter == null || !(adapter instanceof LazyPagerAdapter)) ? null
                : (LazyPagerAdapter) adapter;
    }

    public void setInitLazyItemOffset(float offset) {
        // Values outside (0, 1] are ignored and the previous threshold stays.
        if (offset > 0 && offset <= 1f) {
            lazyItemOffset = offset;
        }
    }

}
