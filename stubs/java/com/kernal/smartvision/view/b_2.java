// Stands in for com.kernal.smartvision.view.b_2 (Kernal SmartVision's error-report dialog,
// obfuscated names). Plain stand-in: a dialog with the title, the text and the two buttons given;
// the image path is kept, not shown.
package com.kernal.smartvision.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 extends Dialog {
    public interface c_2 {
        void a();
    }

    public interface d_2 {
        void a();
    }

    private final LinearLayout content;
    private final TextView text;
    private String imagePath;

    public b_2(Activity activity) {
        super(activity);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        text = new TextView(activity);
        content.addView(text);
        setContentView(content);
    }

    public void i(String title) {
        setTitle(title);
    }

    public void f(String imagePath) {
        this.imagePath = imagePath;
    }

    public void h(String message) {
        text.setText(message);
    }

    public void j(String label, d_2 listener) {
        addButton(label).setOnClickListener(v -> listener.a());
    }

    public void g(String label, c_2 listener) {
        addButton(label).setOnClickListener(v -> listener.a());
    }

    private Button addButton(String label) {
        Button button = new Button(getContext());
        button.setText(label);
        content.addView(button);
        return button;
    }
}
