/*
 * Tab strip that gives its TextView children equal fixed widths, the screen width divided by the
 * visible count, and draws an underline or a small triangle under them that follows a ViewPager.
 * Tabs come from XML children, sized in onFinishInflate, or from setTabItems; both attach click
 * listeners that move the pager to the tab's index. setViewPager subscribes to page changes:
 * scrolling updates lineOffsetX and redraws, and selection recolours the texts. dispatchDraw
 * paints the marker before the children, so text sits above it.
 */
package com.fenvenor.haoche.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvenor.haoche.R;

import java.util.List;

public class ChangeablePagerIndicator extends LinearLayout {
    public static final int DEFAULT_SELECTED_COLOR = Color.parseColor("#FFFFFFFF");// 默认选中字体颜色
    public static final int DEFAULT_NORMAL_COLOR = Color.parseColor("#77FFFFFF");// 默认非选中字体颜色
    public static final int DEFAULT_LINE_COLOR = Color.parseColor("#FFFFFFFF");// 默认线条颜色

    /**
     * Clamped to at least 3 wherever it is set; the screen width divided by it gives each tab's
     * width.
     */
    private int visibleCount; // 个数最少3个

    private Paint trianglePaint;//三角画笔
    private Path trianglePath;//三角路径
    private int triangleWidth;//三角宽度
    private int triangleHeight;//三角高度
    /**
     * Gap from a tab's left edge to the triangle's base, which centres the triangle in the tab.
     */
    private int triangleOffset;

    private int drawStyle = 100;//画以下划线为准 这也是默认的， 200 为画三角形
    private int lineHeight;//线的高度 如果有线
    private int lineColor;
    private int textSize;//字体大小
    private int selectedColor;//字的选中颜色
    private int normalColor;//字的非选中颜色
    private Paint linePaint;//线的画笔
    private int tabWidth; //每个tab宽度
    /**
     * Left edge of the marker in pixels, following the pager's fractional scroll position.
     */
    private int lineOffsetX;//x偏移的距离(针对线条移动和triangle)

    private ViewPager viewPager;

    public ChangeablePagerIndicator(Context context, AttributeSet attr) {
        super(context, attr);
        initAttributes(context, attr);
        initTrianglePaint();
        initLinePaint();
    }

    private void initAttributes(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.ChangeablePagerIndicator);
        // Attributes are read by styleable index; the visible count defaults to 3.
        visibleCount = typedArray.getInt(0, 3);
        if (visibleCount < 3) visibleCount = 3; // 最少3个

        selectedColor = typedArray.getColor(3, DEFAULT_SELECTED_COLOR);
        normalColor = typedArray.getColor(5, DEFAULT_NORMAL_COLOR);
        // Read as a plain integer and later applied to the tabs in sp.
        textSize = typedArray.getInt(6, 16);

        // Used as the underline's stroke width in pixels.
        lineHeight = typedArray.getInt(2, 10);
        lineColor = typedArray.getColor(1, DEFAULT_LINE_COLOR);
        boolean drawLine = typedArray.getBoolean(4, true);
        // The boolean picks the style code: true gives 100 for the underline, false gives 200 for
        // the triangle.
        drawStyle = drawLine ? 100 : 200;// 是否画下边线 如果不是画三角形

        // With a 1080 px screen and 3 visible tabs, each tab is 360 px wide.
        tabWidth = getScreenWidth() / visibleCount;
        typedArray.recycle();
    }

    private void initTrianglePaint() {
        trianglePaint = new Paint();
        trianglePaint.setAntiAlias(true);
        trianglePaint.setColor(lineColor);
        trianglePaint.setStyle(Paint.Style.FILL);
        // Rounds the triangle's corners with a radius of 2.
        trianglePaint.setPathEffect(new CornerPathEffect(2));
    }

    private void initLinePaint() {
        // Copies the triangle paint, so the line shares its colour and antialiasing, then adds the
        // stroke width.
        linePaint = new Paint(trianglePaint);
        linePaint.setStrokeWidth(lineHeight);
    }

    /**
     * 计算三角形大小
     */
    private void initTriangle() {
        //1、根据个数均分屏幕，得到每个Item的宽度
        int itemWidth = getScreenWidth() / visibleCount;
        //2、把每个Item的宽度 的1/6 作为三角形的底边，高是底边的1/3
        triangleWidth = (int) (itemWidth * (1f / 6));
        //在Item中水平居中
        triangleOffset = (itemWidth - triangleWidth) / 2;
        triangleHeight = triangleWidth / 3;//三角形高

        // For a 360 px item: base 60, offset 150, height 20; the path runs (0,0), (60,0),
        // (30,-20), so the apex points up from the origin, which dispatchDraw places on the bottom
        // edge.
        trianglePath = new Path();
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(triangleWidth, 0);
        trianglePath.lineTo(triangleWidth / 2, -triangleHeight);
        trianglePath.close();

    }

    private void setTabClickListeners() {
        for (int i = 0; i < getChildCount(); i++) {
            // Copied into a final local so each listener keeps its own index; the index counts all
            // children, so it equals the page index only when every child is a tab.
            final int position = i;
            View view = getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks before setViewPager has been given a pager do nothing.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Full display width in pixels, not the width of this view.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private void setHighLightText(int position) {
        // Every TextView gets either the selected or the normal colour, so only the tab at
        // position stays highlighted.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                if (i == position) {//改变选中字的颜色
                    ((TextView) view).setTextColor(selectedColor);
                } else {
                    ((TextView) view).setTextColor(normalColor);
                }
            }

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Save and restore undo the triangle translation before the children are drawn.
        canvas.save();
        if (drawStyle == 100) {
            // The underline spans one tab width along the bottom edge, starting at lineOffsetX.
            canvas.drawLine(lineOffsetX, this.getHeight(), lineOffsetX + tabWidth, this.getHeight(), linePaint);
        }
        if (drawStyle == 200) {
            // Moves the origin to the bottom edge, under the centred position in the current tab.
            canvas.translate(lineOffsetX + triangleOffset, this.getHeight());
            canvas.drawPath(trianglePath, trianglePaint);
        }
        canvas.restore();
        // Drawn after the marker, so tab text covers it where they overlap.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();  // 得到Item的个数
        // With no XML children there is nothing to size; setTabItems can add tabs later.
        if (count == 0) return;
        // 设置每个tab占位相等 (根据默认显示个数)
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            // Weight is cleared so the LinearLayout does not stretch the fixed width set below.
            params.weight = 0;
            params.width = getScreenWidth() / visibleCount;
            view.setLayoutParams(params);
        }
        setTabClickListeners();// 点击tab切换viewPager内容
        // Kept equal to each child's width, so the marker moves exactly one tab per page.
        tabWidth = getScreenWidth() / visibleCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The triangle's size comes from the screen width and visibleCount, not from w or h; it is
        // rebuilt on each size change.
        initTriangle();
    }

    public void setDefaultVisibleCounts(int visibleCounts) {
        visibleCount = visibleCounts;
        if (visibleCount < 3) visibleCount = 3; // 最少3个
        // Only the marker width changes here; existing tabs keep their widths, so call this before
        // setTabItems for new tabs to match.
        tabWidth = getScreenWidth() / visibleCount;
    }

    /**
     * 设置三角形或者是底部线 画法
     *
     * @param drawStyle
     * 100 底边
     * 200 三角(放置到底部)
     */
    public void setDrawStyle(int drawStyle) {
        this.drawStyle = drawStyle;
        // A value other than 100 or 200 draws no marker.
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Passing null drops the pager reference, so later tab clicks do nothing.
        if (viewPager == null) {
            return;
        }
        // Each call adds another listener to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: page 1 scrolled halfway with 360 px tabs gives (1 + 0.5) * 360 = 540.
                lineOffsetX = (int) ((position + positionOffset) * tabWidth);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                setHighLightText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Places the marker and highlight for the current page at once, without waiting for a
        // scroll event.
        lineOffsetX = viewPager.getCurrentItem() * tabWidth;
        setHighLightText(viewPager.getCurrentItem());
        invalidate();
    }

    public void setTabItems(List<String> items) {
        if (items == null) {
            return;
        }
        // Replaces every existing child, including tabs inflated from XML.
        removeAllViews();
        for (String item : items) {
            addView(createTextView(item));
        }
        setTabClickListeners();// 点击tab切换viewPager内容
    }

    private View createTextView(String title) {
        TextView tabView;
        tabView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only the width is fixed to a share of the screen; the MATCH_PARENT height stays.
        params.width = getScreenWidth() / visibleCount;
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(title);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Starts unselected; the highlight appears on the next page selection or setViewPager
        // call.
        tabView.setTextColor(normalColor); //初始化文本颜色
        tabView.setLayoutParams(params);

        return tabView;
    }
}
