/*
 * Pager adapter base that tracks the primary item and a position-keyed cache of items not yet
 * loaded; whenever the pager sets a primary item, getItem is first asked to load the cached item
 * at that position.
 */
package com.fenvenor.haoche.widget.lazyviewpager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class LazyPagerAdapter<T> extends PagerAdapter {
    protected SparseArray<T> cachedItems = new SparseArray<T>();
    private T primaryItem;//当前页面的主要项目

    /**
     * 返回当前页面主要的项目
     *
     * @return 当前页面主要的项目
     */
    public T getPrimaryItem() {
        return primaryItem;
    }

    /**
     * 判断是否包含缓存项目
     */
    public boolean hasCachedItem(int position) {
        return cachedItems.get(position) != null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        T item = getItem(container, position);
        // When getItem returns null, the object the pager passed in becomes the primary item.
        primaryItem = item != null ? item : (T) object;
    }

    /**
     * 获取项目
     */
    protected abstract T getItem(ViewGroup container, int position);

    /**
     * 创建项目
     */
    protected abstract T createItem(ViewGroup container, int position);

}
