/*
 * Builds a horizontal row of segmented buttons, one BottomLayoutTextView per text, from XML or
 * from setBtnTexts. Each button is tagged with its index and gets a state-list background: rounded
 * on the left for the first button, rounded on the right for the last, square in between. Every
 * button is registered with one SelectionGroup, and the first button starts selected. A click
 * reads the tag, reports it to the ItemClickListener, and then moves the selection. setClickItem
 * does the same from code.
 */
package com.fenvenor.haoche.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lcw.library.imagepicker.utils.Util;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.bottomnavigation.BottomLayoutTextView;
import com.fenvenor.haoche.widget.bottomnavigation.SelectionGroup;
import com.fenvenor.haoche.widget.bottomnavigation.Selectable;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义View
 */
public class TabSwitchButton extends LinearLayout{

    /**
     * 按钮点击监听
     */
    public interface ItemClickListener{
        /**
         * position is the index of the clicked button in the current text list.
         */
        void onItemClick(View view, int position);
    }


    /**
     * 按钮上的字
     */
    private List<CharSequence> btnTexts;

    private ItemClickListener itemClickListener;
    private ColorStateList textColor;
    private CharSequence[] texts;
    /**
     * Padding in pixels: applied as is vertically and doubled horizontally, and also used as the
     * corner radius of the two end buttons.
     */
    private float textPadding;
    /**
     * Stroke color of unselected buttons and fill color of the selected one; R.color.default_color
     * when the attribute is absent.
     */
    private int themeColor;
    /**
     * One params object is shared by every button. Its weight of 1 gives each button an equal
     * share of the leftover width.
     */
    private LayoutParams childLayoutParams ;
    private SelectionGroup selectionTracker = new SelectionGroup();

    public TabSwitchButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TabSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs,defStyleAttr);
    }

    /**
     * Resources.obtainAttributes resolves attributes without the theme. The indices are positions
     * in the TabSwitchButton styleable array: 0 theme color, 1 padding, 2 texts, 3 text color.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr){
        childLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1);

        //获取控件的属性
        TypedArray typedArray = this.getResources().obtainAttributes(attrs,R.styleable.TabSwitchButton);

       if (typedArray != null){

           //获取文字的颜色
           textColor = typedArray.getColorStateList(3);
           texts = typedArray.getTextArray(2);
           textPadding = typedArray.getDimensionPixelSize(1,0);
           int defaultColor = ContextCompat.getColor(getContext(),R.color.default_color);
           themeColor = typedArray.getColor(0, defaultColor);

           typedArray.recycle();
       }

        // When no texts attribute is set, texts is null, the array overload ignores it, and no
        // buttons are built.
        setBtnTexts(texts);
    }


    /**
     * 按钮点击监听
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the Integer index assigned in setBtnTexts. The listener is called before
            // the selection moves, so during the callback the previous button is still selected.
            int position = (int) view.getTag();
            if(itemClickListener != null){
                itemClickListener.onItemClick(view,position);
            }

            selectionTracker.select((Selectable) view);
        }
    };

    public List<CharSequence> getBtnTexts() {
        return btnTexts;
    }


    /**
     * A null array is ignored. Arrays.asList wraps the array without copying it, so getBtnTexts
     * returns a list backed by that array.
     */
    public void setBtnTexts(CharSequence[] btnTexts) {
        if (btnTexts != null){
            setBtnTexts(Arrays.asList(btnTexts));
        }
    }

    /**
     * 添加事件监听
     * @param itemClickListener 监听器
     */
    public void setItemClick(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置数据并生成子控件
     * @param btnTexts 控件上的字
     */
    public void setBtnTexts(List<CharSequence> btnTexts) {
        // Clears the previous buttons before building new ones, so each call rebuilds the whole
        // row.
        this.btnTexts = btnTexts;
        removeAllViews();
        //生成子控件
        for (int i = 0; i < btnTexts.size(); i++) {
            BottomLayoutTextView button = new BottomLayoutTextView(getContext());
            button.setText(btnTexts.get(i));
            button.setTag(i);
            // (int) binds to textPadding before the doubling. For example, 10.6 gives horizontal
            // padding 20 and vertical padding 10.
            button.setPadding((int) textPadding*2,(int) textPadding,(int) textPadding*2,(int) textPadding);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(clickListener);
            // Each button gets its own new StateListDrawable, so pressing one button does not
            // change the state of the others.
            button.setBackgroundDrawable(getItemDrawable(i,btnTexts.size()));
            if (textColor != null) {
                button.setTextColor(textColor);
            }
            selectionTracker.addItem(button);
            addView(button,childLayoutParams);
        }
        // The first button is selected whenever the row is rebuilt; no listener call is made for
        // it.
        selectionTracker.select((Selectable) getChildAt(0));
        invalidate();
    }

    /**
     * 控制点击
     * @param position 点中的项
     */
    public void setClickItem(int position){
        // Nothing happens, not even the selection change, while no listener is set. When one is
        // set, the selection moves before the callback, the reverse of the click path.
        if(itemClickListener != null){
            selectionTracker.select((Selectable) getChildAt(position));
            itemClickListener.onItemClick(getChildAt(position),position);
        }
    }


    /**
     * 设置背景
     * @param position 位置
     * @param count 总数量
     * @return Drawable
     */
    private Drawable getItemDrawable(int position,int count){
        // 设置背景
        Drawable drawable ;
        // With three buttons, 0 is left, 2 is right and 1 is centre. A single button takes the
        // first branch, so it is rounded only on the left.
        if (position == 0){
            drawable = getLeftDrawable();
        }else if (position == count - 1){
            drawable = getRightDrawable();
        }else {
            drawable = getCentreDrawable();
        }
        return drawable;
    }


    /**
     * The middle button has square corners: unselected draws a 1dp outline in themeColor, and
     * selected fills with themeColor. The selected state must be added first, because
     * StateListDrawable uses the first matching entry and the empty state set matches everything.
     */
    @SuppressLint("NewApi")
    private Drawable getCentreDrawable(){
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable normal=new GradientDrawable();//创建drawable
        GradientDrawable drawablePress=new GradientDrawable();//创建drawable
        normal.setCornerRadius(0);
        normal.setStroke(Util.dp2px(getContext(),1),themeColor);

        drawablePress.setCornerRadius(0);
        drawablePress.setColor(themeColor);

        stateListDrawable.addState(new int[]{android.R.attr.state_selected},drawablePress);
        stateListDrawable.addState(new int[]{},normal);

        return stateListDrawable;
    }

    @SuppressLint("NewApi")
    private Drawable getLeftDrawable(){
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable normal=new GradientDrawable();//创建drawable
        GradientDrawable drawablePress=new GradientDrawable();//创建drawable

        // The radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two left corners are rounded, by textPadding.
        normal.setCornerRadii(new float[] {textPadding,textPadding,0,0,0,0,textPadding,textPadding});
        normal.setStroke(Util.dp2px(getContext(),1),themeColor);

        drawablePress.setCornerRadii(new float[] {textPadding,textPadding,0,0,0,0,textPadding,textPadding});
        drawablePress.setColor(themeColor);

        stateListDrawable.addState(new int[]{android.R.attr.state_selected},drawablePress);
        stateListDrawable.addState(new int[]{},normal);

        return stateListDrawable;
    }


    @SuppressLint("NewApi")
    private Drawable getRightDrawable(){
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable normal=new GradientDrawable();//创建drawable
        GradientDrawable drawablePress=new GradientDrawable();//创建drawable

        // Mirrors getLeftDrawable: only the top-right and bottom-right corners are rounded.
        normal.setCornerRadii(new float[] {0,0,textPadding,textPadding,textPadding,textPadding,0,0});
        normal.setStroke(Util.dp2px(getContext(),1),themeColor);

        drawablePress.setCornerRadii(new float[] {0,0,textPadding,textPadding,textPadding,textPadding,0,0});
        drawablePress.setColor(themeColor);

        stateListDrawable.addState(new int[]{android.R.attr.state_selected},drawablePress);
        stateListDrawable.addState(new int[]{},normal);

        return stateListDrawable;
    }

}
