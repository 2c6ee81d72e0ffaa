// Stand-in for com.youth.banner.Banner (youth Banner 1.4.x, with the obfuscated names the app also
// calls): pages through the images it is given (a ViewPager in a FrameLayout), each page made and filled
// by the image loader, with an indicator (dots, or "page/pages" for NUM_INDICATOR) and a tap listener.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView indicator;
    private List<?> images = Collections.emptyList();
    private List<Object> shown = new ArrayList<>();
    private int style;
    private com.youth.banner.d.b_2<? extends View> loader;
    private OnBannerListener listener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setShadowLayer(2, 0, 0, Color.BLACK);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? Collections.emptyList() : images;
        return this;
    }

    public Banner setBannerStyle(int style) {
        this.style = style;
        return this;
    }

    public Banner setImageLoader(com.youth.banner.d.b_2<? extends View> loader) {
        this.loader = loader;
        return this;
    }

    /** Shows the images set, from the first. */
    public Banner start() {
        // The ArrayList constructor copies the list, so later changes to it show only after the
        // next start or update. Unlike the library banner, no automatic paging or endless looping
        // starts here.
        shown = new ArrayList<Object>(images);
        pager.setAdapter(new Pages());
        showIndicator();
        return this;
    }

    /** Shows new images. */
    public void update(List<?> images) {
        setImages(images);
        start();
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** setImages */
    public Banner u(List<?> images) {
        return setImages(images);
    }

    /** setBannerStyle */
    public Banner q(int style) {
        return setBannerStyle(style);
    }

    /** setImageLoader */
    public Banner t(com.youth.banner.d.b_2<? extends View> loader) {
        return setImageLoader(loader);
    }

    /** start */
    public Banner x() {
        return start();
    }

    /** update */
    public void B(List<?> images) {
        update(images);
    }

    /** setOnBannerListener */
    public Banner v(OnBannerListener listener) {
        return setOnBannerListener(listener);
    }

    /** setOnBannerListener */
    public Banner v(com.youth.banner.c.b_2 listener) {
        return setOnBannerListener(listener::a);
    }

    /** setImages */
    public Banner a(List<?> images) {
        return setImages(images);
    }

    /** setBannerStyle */
    public Banner a(int style) {
        return setBannerStyle(style);
    }

    /** setImageLoader */
    public Banner a(com.youth.banner.d.b_2<? extends View> loader) {
        return setImageLoader(loader);
    }

    /** start */
    public Banner a() {
        return start();
    }

    private void showIndicator() {
        int count = shown.size();
        int current = pager.getCurrentItem();
        if (count == 0) {
            indicator.setText("");
        } else if (style == BannerConfig.NUM_INDICATOR) {
            indicator.setText((current + 1) + "/" + count);
        } else {
            // Every other style, including 0, draws text dots in this stub; in the library, 0 is
            // NOT_INDICATOR and hides the indicator, and the circle style draws image dots.
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < count; i++) {
                dots.append(i == current ? '●' : '○');
            }
            indicator.setText(dots);
        }
    }

    private static <T extends View> T page(com.youth.banner.d.b_2<T> loader, Context context, Object path) {
        T view = loader.d(context, path);
        loader.b(context, path, view);
        return view;
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return loader == null ? 0 : shown.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = page(loader, getContext(), shown.get(position));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
