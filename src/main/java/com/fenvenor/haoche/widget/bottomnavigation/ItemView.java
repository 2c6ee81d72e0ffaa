/*
 * Tab item for the bottom bar: a vertical, centered layout inflated from a layout resource with an
 * image and a label, where only the label follows selection. NavigationBottomView fills in the
 * text and icon, and SelectionGroup calls updateSelection so only the chosen item's label is
 * selected.
 */
package com.fenvenor.haoche.widget.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenor.haoche.R;

public class ItemView extends LinearLayout implements Selectable {
    private ImageView imageView;
    private TextView textView;

    public ItemView(Context context){
        this(context,null);
    }
    public ItemView(Context context, AttributeSet attrs){
          this(context,attrs,0);
    }

    public ItemView(Context context, AttributeSet attrs,int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setClipChildren(false);
        LinearLayout.inflate(context, R.layout.nanavigation_item_view, this);
        // Lookups must follow the inflate, which attaches the children to this layout.
        imageView = (ImageView) findViewById(R.id.image_view);
        textView = (TextView) findViewById(R.id.text_view);
    }

    @Override
    public void updateSelection(Selectable selectable) {
        textView.setSelected(selectable.equals(this));
    }
    public CharSequence getTextViewString() {
        return textView.getText();
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Replaces only the reference that setImage uses; the image view already in the layout stays
     * in place.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setText(CharSequence value) {
        textView.setText(value);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
