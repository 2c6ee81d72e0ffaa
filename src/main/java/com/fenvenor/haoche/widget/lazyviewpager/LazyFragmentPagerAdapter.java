/*
 * Fragment pager adapter that keeps fragments implementing CachedFragment out of the
 * FragmentManager, held by position in cachedItems, until getItem adds them. Other fragments are
 * added or reattached at once, as in a standard fragment pager. Every method that changes
 * fragments shares one lazily begun transaction, which finishUpdate commits and executes
 * immediately, so later tag lookups see the result. Fragments are found by a tag built from the
 * container id and the item id.
 */
package com.fenvenor.haoche.widget.lazyviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 增加Fragment懒加载，相对FragmentPagerAdapter增加的特性：<br/>
 * 若实现CachedFragment，将fragment缓存，直到被getItem调用才添加到FragmentManager，并复用fragment。
 */
public abstract class LazyFragmentPagerAdapter extends LazyPagerAdapter<Fragment> {

    private final FragmentManager fragmentManager;
    /**
     * Open transaction shared by instantiateItem, destroyItem and getItem; null again after each
     * finishUpdate.
     */
    private FragmentTransaction curTransaction = null;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // A tag hit means the fragment was added earlier and only detached, so it is reattached
        // instead of recreated.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = createItem(container, position);
            if (fragment instanceof CachedFragment) {
                // Held only in the cache and not added to the container, so it has no view yet.
                cachedItems.put(position, fragment);
            } else {
                curTransaction.add(container.getId(), fragment,
                        makeFragmentName(container.getId(), itemId));
            }
        }

        // Fragments other than the current primary start hidden from the menu and marked not
        // visible to the user.
        if (fragment != getPrimaryItem()) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // 先按tag查找已添加的fragment，如果找到，则detach；否则从缓存中删除
        long itemId = getItemId(position);
        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // 不为空表示已添加，需detach；为空则移除缓存中的对应数据即可
        if (fragment != null) {
            // The detached fragment stays in the manager and is found by its tag on the next
            // instantiateItem.
            curTransaction.detach((Fragment) object);
        } else {
            // A fragment that was never added is just dropped from the cache.
            cachedItems.remove(position);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            // Runs the commit right away, so findFragmentByTag in the next pass already sees these
            // changes.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A cached fragment that was never added has no view, so it matches no page view.
        return ((Fragment) object).getView() == view;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Return the cached Fragment associated with a specified position,
     * adding it to the FragmentManager if it has not been added yet.
     */
    public Fragment getItem(ViewGroup container, int position) {
        // Returns null for positions with nothing cached, so setPrimaryItem falls back to the
        // instantiated object.
        Fragment fragment = cachedItems.get(position);
        if (fragment == null) {
            return null;
        }
        long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        if (fragmentManager.findFragmentByTag(name) == null) {
            if (curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction();
            }
            // Queued on the shared transaction; it takes effect when the caller runs finishUpdate.
            curTransaction.add(container.getId(), fragment, name);
            // Once added, the fragment leaves the cache and is found by its tag from then on.
            cachedItems.remove(position);
        }
        return fragment;
    }

    /**
     * 可实现这个接口的fragment将、会被缓存在pageAdapter中。直到getItem手动加载或instantiateItem自动加载
     */
    public static interface CachedFragment {
    }

    private static String makeFragmentName(int viewId, long id) {
        // With container id 7 and item id 2 this yields the tag android:switcher:7:2.
        return "android:switcher:" + viewId + ":" + id;
    }

}
