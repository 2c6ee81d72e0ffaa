/*
 * Untitled dialog: setContentLayout sets the layout and shows it. After that, setText and
 * setOnClickListener find views in that layout by id, and before it they get no view.
 */
package com.fenvenor.haoche.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Dialog showing a layout the caller names; the caller then fills its texts and click listeners by
 * view id.
 */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
        // The no-title feature must be requested before any content is set, which is why this
        // happens in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Shows the dialog with this layout. */
    public void setContentLayout(int layoutId) {
        setContentView(layoutId);
        show();
    }

    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }
}
