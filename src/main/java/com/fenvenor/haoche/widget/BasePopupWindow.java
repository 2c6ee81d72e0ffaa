/*
 * Popup base that keeps the creating Context, turns colour resources into a background and changes
 * the host window's alpha around showing. Subclasses call prepareShow before placing themselves,
 * and they register this object as the dismiss listener to undo the dimming.
 */
package com.fenvenor.haoche.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

/**
 * Base of the app's popups: showing one dims the host window to 0.7, and dismissing it brings the
 * window back to 1.0 (subclasses register themselves as the dismiss listener).
 */
public class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    protected Context context;
    /**
     * Both fields hold the constructor's Context, so either name can be used.
     */
    protected Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        this.mContext = context;
    }

    public void setBackgroundColorRes(int colorRes) {
        // Resolves the colour resource to a value and sets it as a plain ColorDrawable background.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, colorRes)));
    }

    /** Dims the host window; subclasses then place the popup with showAtLocation. */
    protected void prepareShow(View anchor) {
        setWindowAlpha(0.7f);
    }

    public void showAt(View view) {
        prepareShow(view);
    }

    void showAtBottom(View parent) {
        prepareShow(parent);
    }

    private void setWindowAlpha(float alpha) {
        // Only an Activity has a window to change, so with any other Context both dimming and
        // restoring do nothing.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);
    }
}
