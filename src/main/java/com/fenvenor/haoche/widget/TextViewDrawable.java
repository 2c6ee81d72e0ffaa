/*
 * Resizes and repositions a TextView's compound drawables using per-side width and height
 * attributes. applyDrawableBounds runs once after the constructor reads the attributes and again
 * on every size change. It sets each present drawable's bounds through setDrawableBounds and hands
 * the drawables back with setCompoundDrawables. When alignTop is false, the left and right
 * drawables are lifted toward the middle of multi-line text, and the top drawable is shifted by
 * half the view width.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvenor.haoche.R;

public class TextViewDrawable extends AppCompatTextView {


	/**
	 * When false, the left and right drawables move up by the text's extra height and the top
	 * drawable moves left. The bottom drawable ignores this flag.
	 */
	private boolean alignTop=true;
	/**
	 * Stored by onSizeChanged and 0 until the first layout; only the top drawable's offset reads
	 * it.
	 */
	private int viewWidth;

	private int topDrawableWidth;
	private int topDrawableHeight;

	private int bottomDrawableWidth;
	private int bottomDrawableHeight;

	private int leftDrawableWidth;
	private int leftDrawableHeight;

	private int rightDrawableWidth;
	private int rightDrawableHeight;

	public TextViewDrawable(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context,attrs,defStyleAttr);
	}

	/**
	 * Attribute indices: 3 and 2 are the left width and height, 7 and 6 the top, 5 and 4 the
	 * right, 1 and 0 the bottom, and 8 is alignTop. A size of 0 means the drawable's intrinsic
	 * size is used.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewDrawable);
		leftDrawableWidth = typedArray.getDimensionPixelSize(3,0);
		topDrawableWidth =  typedArray.getDimensionPixelSize(7,0);
		rightDrawableWidth =  typedArray.getDimensionPixelSize(5,0);
		bottomDrawableWidth =  typedArray.getDimensionPixelSize(1,0);

		leftDrawableHeight = typedArray.getDimensionPixelSize(2,0);
		topDrawableHeight =  typedArray.getDimensionPixelSize(6,0);
		rightDrawableHeight =  typedArray.getDimensionPixelSize(4,0);
		bottomDrawableHeight =  typedArray.getDimensionPixelSize(0,0);

		alignTop = typedArray.getBoolean(8,true);
		typedArray.recycle();

		applyDrawableBounds();
	}

	private void setDrawableBounds(Drawable drawable, int direction,int drawableWidth,int drawableHeight){
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;

		// A zero size falls back to the intrinsic size; for example, width 0 with an intrinsic
		// width of 48 gives 48.
		if (drawableWidth == 0)
			drawableWidth = drawable.getIntrinsicWidth();

		if(drawableHeight == 0)
			drawableHeight = drawable.getIntrinsicHeight();
		switch (direction){
			case 0://左边
				if (alignTop){
					top = 0;
				}else {
					int lines = getLineCount();
					int lineHeight = getLineHeight();
					// Integer arithmetic. For 3 lines of height 40, -3*40/2 + 40/2 = -60 + 20 =
					// -40, so the drawable rises by 40 px; a single line gives 0.
					top = (int) (-lines * lineHeight / 2 + lineHeight / 2);
				}
				right = drawableWidth;
				bottom = drawableHeight + top;
				break;
			case 1://顶部
				if (alignTop)
					left = 0;
				else {
					// For viewWidth 300 and a 48 px drawable, -150 + 24 = -126. Before the first
					// size change viewWidth is 0, which gives +24.
					left = (int) (-viewWidth / 2 + drawableWidth / 2);
				}
				right = drawableWidth + left;
				bottom = drawableHeight + top;
				break;
			case 2://右边
				if (alignTop){
					top = 0;
				}else {
					int lines = getLineCount();
					int lineHeight = getLineHeight();
					top = (int) (-lines * lineHeight / 2 + lineHeight / 2);
				}
				right = drawableWidth;
				bottom = drawableHeight +  top;
				break;
			case 3://底部
				// The bottom drawable always sits at its own origin, whatever alignTop says.
				right = drawableWidth;
				bottom = drawableHeight;
				break;
			default:
				break;
		}
		drawable.setBounds(left, top, right, bottom);
		this.invalidate();
		this.requestLayout();
	}


	/**
	 * getCompoundDrawables returns left, top, right, bottom in that order. setCompoundDrawables,
	 * unlike the WithIntrinsicBounds variant, keeps the bounds that were just set.
	 */
	private void applyDrawableBounds(){
		Drawable[] drawables = this.getCompoundDrawables();

		Drawable left = drawables[0];
		Drawable top = drawables[1];
		Drawable right = drawables[2];
		Drawable bottom = drawables[3];

		if (left != null)
			setDrawableBounds(left,0,leftDrawableWidth,leftDrawableHeight);

		if (top != null)
			setDrawableBounds(top,1,topDrawableWidth,topDrawableHeight);

		if (right != null)
			setDrawableBounds(right,2,rightDrawableWidth,rightDrawableHeight);

		if (bottom != null)
			setDrawableBounds(bottom,3,bottomDrawableWidth,bottomDrawableHeight);

		this.setCompoundDrawables(left,top,right,bottom);
		this.invalidate();
		this.requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The width is stored before reapplying, so the top drawable's offset uses the new width.
		this.viewWidth = w;

		applyDrawableBounds();
	}

}
