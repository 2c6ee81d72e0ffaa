/*
 * Builds StateListDrawable selectors in code through two fluent builders obtained from the static
 * factories. SelectorBuilder maps view states to given drawables. ShapeBuilder makes one
 * GradientDrawable per state, sharing shape, corner radius and stroke width, with a fill and
 * stroke colour for each state. In both, build adds entries in the order disabled, pressed,
 * selected, focused, then a wildcard normal entry, and a state gets an entry only when its has
 * flag is set.
 */
package com.fenvenor.haoche.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class DrawableUtils {
    public static SelectorBuilder newSelectorBuilder() {
        return new SelectorBuilder();
    }

    public static ShapeBuilder newShapeBuilder() {
        return new ShapeBuilder();
    }

    public static final class SelectorBuilder {
        private Drawable normalDrawable;
        private boolean hasDisabledDrawable = false;
        private Drawable disabledDrawable;
        private boolean hasPressedDrawable = false;
        private Drawable pressedDrawable;
        private boolean hasSelectedDrawable = false;
        private Drawable selectedDrawable;
        private boolean hasFocusedDrawable = false;
        private Drawable focusedDrawable;

        private SelectorBuilder() {
            // The normal drawable is a fully transparent ColorDrawable until setDefaultDrawable
            // replaces it.
            normalDrawable = new ColorDrawable(0);
        }

        public StateListDrawable build() {
            StateListDrawable stateListDrawable = new StateListDrawable();

            // StateListDrawable uses the first entry whose states match, so the order sets
            // priority. A view that is both pressed and selected shows the pressed drawable, and a
            // disabled view shows the disabled one over any other.
            if (hasDisabledDrawable)
                stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},
                        disabledDrawable);

            if (hasPressedDrawable)
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                        pressedDrawable);

            if (hasSelectedDrawable)
                stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                        selectedDrawable);

            if (hasFocusedDrawable)
                stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                        focusedDrawable);

            // WILD_CARD matches every state set, so it must come last or it would hide every entry
            // after it.
            stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);

            return stateListDrawable;
        }

        /**
         * Also fills every state not yet set explicitly, so call order does not matter:
         * setPressedDrawable called before or after this keeps its own drawable.
         */
        public SelectorBuilder setDefaultDrawable(Drawable drawable) {
            normalDrawable = drawable;

            if (!hasDisabledDrawable)
                disabledDrawable = drawable;

            if (!hasPressedDrawable)
                pressedDrawable = drawable;

            if (!hasSelectedDrawable)
                selectedDrawable = drawable;

            if (!hasFocusedDrawable)
                focusedDrawable = drawable;

            return this;
        }

        public SelectorBuilder setPressedDrawable(Drawable pressedDrawable) {
            this.pressedDrawable = pressedDrawable;
            // Marking the state as given makes build add a pressed entry and makes later
            // setDefaultDrawable calls leave it alone.
            hasPressedDrawable = true;
            return this;
        }

        public SelectorBuilder setSelectedDrawable(Drawable selectedDrawable) {
            this.selectedDrawable = selectedDrawable;
            hasSelectedDrawable = true;
            return this;
        }
    }

    public static final class ShapeBuilder {
        private boolean hasDisabledColor = false;
        private boolean hasPressedColor = false;
        private boolean hasSelectedColor = false;
        private boolean hasFocusedColor = false;
        private boolean hasDisabledStroke = false;
        private boolean hasPressedStroke = false;
        private boolean hasSelectedStroke = false;
        private boolean hasFocusedStroke = false;
        /**
         * One of the GradientDrawable shape constants; RECTANGLE unless changed. The colour fields
         * below are ARGB ints that default to 0.
         */
        private int shape;
        private int normalColor;
        private int disabledColor;
        private int pressedColor;
        private int selectedColor;
        private int focusedColor;
        private int strokeWidth;
        private int normalStrokeColor;
        private int disabledStrokeColor;
        private int pressedStrokeColor;
        private int selectedStrokeColor;
        private int focusedStrokeColor;
        private int cornerRadius;

        private ShapeBuilder() {
            shape = GradientDrawable.RECTANGLE;
        }

        /**
         * Each call makes a new GradientDrawable, so state entries share no drawable state. Stroke
         * width and corner radius are in pixels.
         */
        private GradientDrawable createShape(int shape, int cornerRadius,
                                             int color, int strokeWidth, int strokeColor) {
            GradientDrawable sd = new GradientDrawable();
            sd.setShape(shape);
            sd.setStroke(strokeWidth, strokeColor);
            sd.setCornerRadius(cornerRadius);
            sd.setColor(color);
            return sd;
        }

        public StateListDrawable build() {
            StateListDrawable stateListDrawable = new StateListDrawable();

            GradientDrawable sd;

            // A state gets an entry when either its colour or its stroke colour was set. The other
            // value then comes from its field, which setNormalColor may have filled.
            if (hasDisabledColor || hasDisabledStroke) {
                sd = createShape(shape, cornerRadius,
                        disabledColor, strokeWidth, disabledStrokeColor);

                stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, sd);
            }

            if (hasPressedColor || hasPressedStroke) {
                sd = createShape(shape, cornerRadius,
                        pressedColor, strokeWidth, pressedStrokeColor);

                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, sd);
            }

            if (hasSelectedColor || hasSelectedStroke) {
                sd = createShape(shape, cornerRadius,
                        selectedColor, strokeWidth, selectedStrokeColor);

                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, sd);
            }

            if (hasFocusedColor || hasFocusedStroke) {
                sd = createShape(shape, cornerRadius,
                        focusedColor, strokeWidth, focusedStrokeColor);

                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, sd);
            }

            // The normal entry is always added, and added last. A builder with nothing set gives a
            // rectangle with fill and stroke colour 0, which is transparent.
            sd = createShape(shape, cornerRadius,
                    normalColor, strokeWidth, normalStrokeColor);

            stateListDrawable.addState(StateSet.WILD_CARD, sd);

            return stateListDrawable;
        }

        public ShapeBuilder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Works like setDefaultDrawable: it copies the colour into each state colour not set yet,
         * so a state given only a stroke colour still fills with the normal colour.
         */
        public ShapeBuilder setNormalColor(int normalColor) {
            this.normalColor = normalColor;

            if (!hasDisabledColor)
                disabledColor = normalColor;

            if (!hasPressedColor)
                pressedColor = normalColor;

            if (!hasSelectedColor)
                selectedColor = normalColor;

            if (!hasFocusedColor)
                focusedColor = normalColor;

            return this;
        }
    }
}
