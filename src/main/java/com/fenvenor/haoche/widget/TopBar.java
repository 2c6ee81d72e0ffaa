/*
 * A RelativeLayout title bar whose constructor reads XML attributes into fields and then builds
 * the children in initViews. The centred title and a hidden badge are always added. The left and
 * right image buttons and the right text are added only when their flags are set, or later through
 * the chainable methods, which return this. Clicks on enabled children go through
 * NoDoubleClicksListener to a single OnTopBarViewClickListener, which tells the children apart by
 * view id.
 */
package com.fenvenor.haoche.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.lcw.library.imagepicker.utils.NoDoubleClicksListener;
import com.lcw.library.imagepicker.utils.Util;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.util.DrawableUtils;

/**
 * 顶部标题栏
 */
public class TopBar extends RelativeLayout {

    /**
     * Kept to create the child views and to convert dp values in initViews.
     */
    private Context context;


    private ImageButton imgTitleLeft;
    private ImageButton imgTitleRight;
    private TextView tvTitle;
    private TextView tvTitleRight;
    //徽标，显示数字
    private TextView tvBadge;

    /**
     * Shared layout params. The right image button and the right text both use
     * layoutParamsImgRight, so if both are shown they occupy the same right-hand spot.
     */
    private RelativeLayout.LayoutParams layoutParamsTitle;
    private RelativeLayout.LayoutParams layoutParamsImgRight;
    private RelativeLayout.LayoutParams layoutParamsImgLeft;

    private OnTopBarViewClickListener viewClickListener;
    //默认左边图标
    private int leftImageResId = 0;
    //默认右边图标
    private int rightImageResId = 0;
    //默认不显示左边图标
    private boolean showLeftImage = false;
    //默认不显示右边图标
    private boolean showRightImage = false;
    //默认不显示右边文字
    private boolean showRightText = false;
    //默认没有标题文字
    private String titleText = "";

    /**
     * Replaced by the constructor with the attribute value, which is null when the attribute is
     * absent.
     */
    private String rightText = "";

    //默认标题文字颜色
    private int titleColor = Color.WHITE;

    //默认右边文字颜色
    private int rightTextColor = Color.WHITE;
    //背景颜色
    private Drawable background = new ColorDrawable(0);
    //标题字体大小
    private int titleSize = 16;

    /**
     * ViewGroup.addView throws if the view already has a parent. Calling showRightImage or
     * showRightText a second time, or after the XML flag already added the view, therefore fails.
     */
    public TopBar addTopBarView(View view, RelativeLayout.LayoutParams layoutParams){
        this.addView(view,layoutParams);
        return this;
    }

    public TopBar showRightImage(){
        this.addTopBarView(imgTitleRight,layoutParamsImgRight);
        return this;
    }

    public TopBar showRightText(){
        this.addTopBarView(tvTitleRight,layoutParamsImgRight);
        return this;
    }


    public ImageButton getImgTitleLeft() {
        return imgTitleLeft;
    }

    public ImageButton getImgTitleRight() {
        return imgTitleRight;
    }
    public RelativeLayout.LayoutParams getLayoutParamsImgLeft(){
        return layoutParamsImgLeft;
    }

    public RelativeLayout.LayoutParams getLayoutParamsImgRight(){
        return layoutParamsImgRight;
    }

    public RelativeLayout.LayoutParams getLayoutParamsTitle(){
        return layoutParamsTitle;
    }

    /**
     * Unlike the shared fields, this returns new params on each call, aligned right and centred
     * vertically.
     */
    public RelativeLayout.LayoutParams getRightLayoutParams(){
        LayoutParams layoutParams = getWrapContentLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        return layoutParams;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvTitleRight() {
        return tvTitleRight;
    }

    public LayoutParams getWrapContentLayoutParams(){
        return new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    public TopBar enableRightImageClick(){
        this.setNoDoubleClick(imgTitleRight);
        return this;
    }

    public TopBar enableRightTextClick(){
        this.setNoDoubleClick(tvTitleRight);
        return this;
    }


    /**
     * Replaces any existing click listener on the view. viewClickListener is read at click time,
     * so a listener set after this call still receives clicks.
     */
    public TopBar setNoDoubleClick(View view){
        view.setOnClickListener(new NoDoubleClicksListener() {
            @Override
            public void noDoubleClick(View v) {
                if(viewClickListener != null){
                    viewClickListener.onTopBarViewClick(v);
                }
            }
        });

        return this;
    }



    public TopBar enableLeftImageClick() {
        this.setNoDoubleClick(imgTitleLeft);
        return this;
    }

    public TopBar setLeftImageVisible(boolean showLeftImage){
       // Adding the button twice throws, as in addTopBarView. Removing a button that was never
       // added does nothing.
       if(showLeftImage){
           this.addView(imgTitleLeft,layoutParamsImgLeft);
       }else{
           this.removeView(imgTitleLeft);
       }

        return this;
    }

    public TopBar setLeftImageResource(int resourceId) {
        imgTitleLeft.setImageResource(resourceId);
        return this;
    }

    public TopBar setRightImageResource(int resourceId) {
        imgTitleRight.setImageResource(resourceId);
        return this;
    }

    public TopBar setRightText(String str){
        tvTitleRight.setText(str);
        return this;
    }

    public TopBar setRightTextColor(int color){
        tvTitleRight.setTextColor(color);
        return this;
    }

    public TopBar setRightTextColorRes(int resourceId){
        tvTitleRight.setTextColor(getColorValue(resourceId));
        return this;
    }

    public interface OnTopBarViewClickListener{
        /**
         * 点击事件
         * @param v 子控件
         */
        void onTopBarViewClick(View v);
    }

    public TopBar setOnTopBarViewClickListener(OnTopBarViewClickListener viewClickListener){
        this.viewClickListener = viewClickListener;
        return this;
    }

    public TopBar setTitle(CharSequence title){
        tvTitle.setText(title);
        return this;
    }

    /**
     * Attribute indices: 8 title, 9 title color, 6 right text color, 0 background, 1 show left, 2
     * left icon (default icon_back), 3 show right image, 7 show right text, 5 right text, 4 right
     * icon. getDrawable returns null when the background is absent, which replaces the field's
     * transparent default, so initViews then skips setting a background.
     */
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 取得传递过来的属性的数组
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TopBar, 0, 0);
        if(typedArray != null){
            this.titleText = typedArray.getString(8);
            this.titleColor = typedArray.getColor(9, Color.WHITE);
            this.rightTextColor = typedArray.getColor(6, Color.WHITE);
            this.background = typedArray.getDrawable(0);


            this.showLeftImage = typedArray.getBoolean(1, false);
            this.leftImageResId = typedArray.getResourceId(2, R.drawable.icon_back);

            this.showRightImage = typedArray.getBoolean(3, false);
            this.showRightText = typedArray.getBoolean(7,false);
            this.rightText = typedArray.getString(5);
            this.rightImageResId = typedArray.getResourceId(4, 0);

            typedArray.recycle();
        }
        // initViews must run after all attribute fields are assigned, because it reads every one
        // of them.
        initViews();

    }

    @SuppressLint("ResourceType")
    private int getColorValue(int resourceId){
        return getResources().getColor(resourceId);
    }


    /**
     * 初始化LayoutParam
     */
    private void initLayoutParams(){
        layoutParamsTitle = getWrapContentLayoutParams();
        // 30dp margins on both sides of the centred title, which is single-line and ellipsized at
        // its end.
        layoutParamsTitle.setMargins(Util.dp2px(context, 30),
                Util.dp2px(context,0),
                Util.dp2px(context, 30),
                Util.dp2px(context,0));

        layoutParamsImgLeft = getWrapContentLayoutParams();
        layoutParamsImgRight = getWrapContentLayoutParams();
    }



    /**
     * 初始化子View
     */
    private void initViews(){
        setGravity(Gravity.CENTER_VERTICAL);
        //初始化布局参数
        initLayoutParams();

        //初始化子控件
        imgTitleRight = new ImageButton(context);
        imgTitleLeft = new ImageButton(context);
        tvBadge = new TextView(context);
        tvTitle = new TextView(context);
        tvTitleRight = new TextView(context);


        imgTitleRight.setId(R.id.topBarImgBtnRight);
        imgTitleLeft.setId(R.id.topBarImgBtnLeft);
        tvTitle.setId(R.id.topBarTitle);
        tvTitleRight.setId(R.id.topBarTvRight);

        layoutParamsTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParamsImgLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsImgLeft.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsImgRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsImgRight.addRule(RelativeLayout.CENTER_VERTICAL);



        tvTitle.setText(titleText);
        tvTitle.setTextColor(titleColor);
        // setTextSize(float) takes sp, so the title is 16sp.
        tvTitle.setTextSize(titleSize);
        int vPadding = Util.dp2px(context,7);
        // vPadding is 7dp and hPanding is 10.53dp. hPanding also serves as the badge's side length
        // and corner radius.
        int hPanding = Util.dp2px(context,(float) 10.53);
        tvTitle.setPadding(vPadding, vPadding, hPanding, vPadding);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);


        // White is only provisional; rightTextColor overwrites it below.
        tvTitleRight.setTextColor(Color.WHITE);
        tvTitleRight.setPadding(vPadding,vPadding,hPanding,vPadding);

        imgTitleRight.setBackgroundColor(0);
        imgTitleRight.setPadding(vPadding,vPadding,hPanding,vPadding);
        imgTitleLeft.setBackgroundColor(0);
        imgTitleLeft.setPadding(Util.dp2px(context,(float) 15.79),vPadding,vPadding,vPadding);
        // Set unconditionally, then replaced below whenever leftImageResId is non-zero; with no
        // attribute that value is also icon_back.
        imgTitleLeft.setImageResource(R.drawable.icon_back);
        //添加
        this.addView(tvTitle,layoutParamsTitle);

        //设置顶部布局背景色
        if (background != null)
            ViewCompat.setBackground(TopBar.this,background);

        if (showLeftImage){
            this.setLeftImageVisible(true);
            enableLeftImageClick();
        }

        if(leftImageResId != 0 )
           this.setLeftImageResource(leftImageResId);

        if(showRightImage){
            //添加右侧图片按钮
            this.showRightImage();
            this.enableRightImageClick();
        }

        if(rightImageResId != 0)
            this.setRightImageResource(rightImageResId);

        if(showRightText){
            //添加右侧文字按钮
            this.showRightText();
            this.enableRightTextClick();
        }

        // rightText may be null when the attribute is absent; TextView displays null as empty
        // text.
        this.setRightTextColor(rightTextColor);
        this.setRightText(rightText);

        //消息数量徽标的背景
        DrawableUtils.ShapeBuilder builder = DrawableUtils.newShapeBuilder();
        // The corner radius equals the badge's side length.
        builder.setCornerRadius(hPanding);
        builder.setNormalColor(ContextCompat.getColor(context,R.color.white));
        StateListDrawable drawableR = builder.build();

        // An hPanding-sized square pinned to the right edge, with its top aligned to the right
        // image button by that button's id, and offset 6dp down and vPadding in from the right.
        LayoutParams layoutParams = new LayoutParams(hPanding, hPanding);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.topBarImgBtnRight);
        layoutParams.setMargins(0,Util.dp2px(context,6),vPadding,0);
        ViewCompat.setBackground(tvBadge,drawableR);
        tvBadge.setVisibility(View.GONE);
        tvBadge.setGravity(Gravity.CENTER);
        tvBadge.setTextSize(8);

        this.addView(tvBadge,layoutParams);

    }

    /**
     * 设置未读消息数量
     * @param count 数量
     */
    public TopBar setBadgeCount(int count){
        // Only zero hides the badge; any other count, negative ones included, shows it. The text
        // is updated even while the badge is hidden.
        if(count == 0)
            tvBadge.setVisibility(View.GONE);
        else
            tvBadge.setVisibility(View.VISIBLE);
        tvBadge.setText(String.valueOf(count));
        return this;
    }

}
