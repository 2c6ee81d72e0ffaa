/*
 * Draws the view's drawable through a BitmapShader clipped to a circle when shapeType is 0, or to
 * a rounded rectangle when it is 1 (the default). init reads the shape and corner radius from XML.
 * onMeasure squares the view for the circle, and onSizeChanged builds the rectangle for the
 * rounded shape. onDraw rebuilds the shader matrix on every frame through updateShader before
 * painting. Saved state wraps the superclass state in a Bundle, so shapeType and borderRadius
 * survive recreation.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvenor.haoche.R;

/**
 * 自定义ImageView
 */
public class RoundImageView extends AppCompatImageView {


    /**
     * 绘图的Paint
     */
    private Paint paint;
    /**
     * 渲染图像，使用图像为绘制图形着色
     */
    private BitmapShader shader;
    /**
     * 圆形的半径
     */
    private int radius;

    /**
     * Rounded-rectangle bounds covering the whole view; onSizeChanged sets it only when shapeType
     * is 1, and onDraw reads it only in that case.
     */
    private RectF rect;
    /**
     * 缩放的比例
     */
    private Matrix matrix;

    /**
     * 控件宽
     */
    private int size;


    /**
     * 形状类型
     */
    private int shapeType;
    /**
     * 圆角弧度
     */
    private int borderRadius;

    /**
     * A BitmapDrawable gives back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size, or the view's size when it has none, on every call.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size, such as a plain color, report -1 here, so the view
            // size is used. Math.max keeps each side at least 1, because Bitmap.createBitmap
            // throws for a zero dimension; before layout that gives a 1x1 bitmap.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * shapeType defaults to 1 (rounded rectangle), and borderRadius defaults to 4dp converted to
     * pixels, for example 8 px at density 2.0.
     */
    private void init(Context context, AttributeSet attrs) {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        shapeType = typedArray.getInt(R.styleable.RoundImageView_shapeType, 1);
        borderRadius = typedArray.getInt(R.styleable.RoundImageView_borderRadius, dpToPx(4));
        typedArray.recycle();
    }

    /**
     * 初始化BitmapShader
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }
        // For drawables that are not BitmapDrawables, this allocates and renders a fresh bitmap on
        // each call, and onDraw calls this on every frame.
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        // 将bitmap作为着色器，就是在指定区域内绘制bitmap
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float translateX = 0;
        float translateY = 0;
        // The circle scales the shorter bitmap side to the square's side. For example, size 100
        // with a 200x400 bitmap gives a scale of 0.5, so the bitmap becomes 100x200 and its longer
        // side is cropped.
        if (shapeType == 0) {
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = size * 1.0f / bSize;
        } else if (shapeType == 1) {
            // The larger of the two ratios makes the bitmap cover the whole view (center-crop).
            // For example, a 300x150 view with a 100x100 bitmap gives max(3, 1.5) = 3, so the
            // bitmap becomes 300x300.
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        // to scale and translate
        if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
            translateX = (viewWidth - bitmapWidth * scale) * 0.5f;
        } else {
            translateY = (viewHeight - bitmapHeight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // Adding 0.5 and truncating rounds to whole pixels; for negative offsets the truncation
        // goes toward zero, so -75 becomes -74.
        matrix.postTranslate((int) (translateX + 0.5f), (int) (translateY + 0.5f));
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    /**
     * The fractional part is truncated: 4dp at density 2.625 is 10.5 and yields 10.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * super.onDraw is never called, so ImageView's own drawing and scaleType are bypassed; only
     * the shaded shape appears. The circle is centred at (radius, radius), which fits the square
     * that onMeasure produces.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        updateShader();
        if (shapeType == 1) {
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
        } else {
            canvas.drawCircle(radius, radius, radius, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the circle squares itself, to the shorter measured side. For example, 300x200
        // becomes 200x200 with radius 100; the rounded shape keeps the measured size.
        if (shapeType == 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            size = Math.min(width, height);
            radius = size / 2;
            setMeasuredDimension(size, size);
        }
    }

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String STATE_INSTANCE = "state_instance";
    private static final String STATE_TYPE = "state_type";
    private static final String STATE_BORDER_RADIUS = "state_border_radius";

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle produced by onSaveInstanceState is unwrapped; any other state goes
        // straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE));
            this.shapeType = bundle.getInt(STATE_TYPE);
            this.borderRadius = bundle.getInt(STATE_BORDER_RADIUS);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Nests the superclass state under STATE_INSTANCE so that restore can hand the same object
        // back to super.
        bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(STATE_TYPE, shapeType);
        bundle.putInt(STATE_BORDER_RADIUS, borderRadius);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shapeType == 1) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
    }
}
