// Stands in for com.kernal.smartvision.view.ResultLayout (Kernal SmartVision, obfuscated names).
// Plain stand-in: shows the recognised text given to setContent and keeps the change listener,
// which nothing here calls.
package com.kernal.smartvision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ResultLayout extends TextView {
    public interface e_2 {
        void a();

        void b(String result);

        void c();
    }

    private e_2 listener;

    public ResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setText(content);
    }

    public void setResultChangeListener(e_2 listener) {
        this.listener = listener;
    }
}
