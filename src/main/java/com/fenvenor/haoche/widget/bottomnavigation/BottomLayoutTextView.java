/*
 * Text view for a bottom navigation tab whose one compound drawable switches between a selected
 * and an unselected image. The images and the side they sit on are read from XML attributes at
 * construction. updateSelection sets this view selected only when it is the item being chosen, and
 * the state list built in applyDrawableDirection shows the selected image while the view is
 * selected or pressed.
 */
package com.fenvenor.haoche.widget.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.util.DrawableUtils;

public class BottomLayoutTextView extends AppCompatTextView implements Selectable {
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    private Context context;

    public enum Direction {LEFT, TOP, RIGHT, BOTTOM}

    public BottomLayoutTextView(Context context) {
        this(context, null);
    }

    public BottomLayoutTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLayoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Direction defaultDirection = Direction.TOP;
        this.context = context;

        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by position in the styleable: 0 is the side, 1 the selected image, 2
        // the unselected image.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomLayoutTextView, defStyleAttr, 0);
        if (a != null) {
            selectedDrawable = a.getDrawable(1);
            unselectedDrawable = a.getDrawable(2);

            // The side is a Direction ordinal: 0 LEFT, 1 TOP, 2 RIGHT, 3 BOTTOM. An unset
            // attribute gives 0, so LEFT, and a value outside 0 to 3 throws.
            int index = a.getInt(0, 0);
            setDrawableDirection(Direction.values()[index]);

            a.recycle();
        }
    }

    @Override
    public void updateSelection(Selectable selectable) {
        setSelected(selectable.equals(this));
    }

    public void applyDrawableDirection(Direction direction) {
        DrawableUtils.SelectorBuilder builder = DrawableUtils.newSelectorBuilder();
        builder.setDefaultDrawable(unselectedDrawable);
        builder.setPressedDrawable(selectedDrawable);
        builder.setSelectedDrawable(selectedDrawable);
        StateListDrawable stateListDrawable = builder.build();

        // Only the chosen side gets the drawable; the other three sides are cleared.
        setCompoundDrawablesWithIntrinsicBounds(direction == Direction.LEFT ? stateListDrawable : null,
                direction == Direction.TOP ? stateListDrawable : null,
                direction == Direction.RIGHT ? stateListDrawable : null,
                direction == Direction.BOTTOM ? stateListDrawable : null);
    }

    public void setDrawableDirection(Direction direction) {
        applyDrawableDirection(direction);
    }

    /**
     * Only stores the image; it shows once applyDrawableDirection or setDrawableDirection runs
     * again.
     */
    public void setSelctedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public void setUnSelctedDrawable(Drawable unselectedDrawable) {
        this.unselectedDrawable = unselectedDrawable;
    }
}
