// Stand-in for c.a.a.e.e_2, the obfuscated base picker of the cn.addapp android-pickers library: shows
// a bottom dialog with a top bar (cancel, title, submit), a line and the wheels that the subclass
// builds in l(); submit closes the dialog and calls p().
package c.a.a.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.widget.WheelListView;
import cn.addapp.pickers.widget.WheelView;

public abstract class e_2 {
    protected Activity a;
    /** Wheel text size, sp. */
    protected int B = 16;
    /** Wheel text colours: unselected, selected. */
    protected int C = 0xFF999999;
    protected int D = Color.BLACK;
    /** Rows shown around the selection in list mode. */
    protected int E = 2;
    /** Wheels loop. */
    protected boolean F = false;
    /** Wheel mode (WheelView); false: list mode (WheelListView). */
    protected boolean G = true;
    /** Colour of the lines between rows. */
    protected int L = 0xFFE6E6E6;

    private int topHeight = 44;
    private int topTextSize = 14;
    private boolean topLineVisible = true;
    private int topLineColor = 0xFFE6E6E6;
    private int cancelColor = Color.GRAY;
    private int submitColor = Color.BLACK;
    private int pressedColor = Color.LTGRAY;
    private boolean useWeight = true;
    private boolean cancelOnTouchOutside = true;
    private String cancelText = "取消";
    private String titleText = "";
    private String submitText = "确定";

    public e_2(Activity activity) {
        a = activity;
    }

    /** Builds the wheels shown under the top bar. */
    protected abstract View l();

    /** Called when the submit button is pressed. */
    public abstract void p();

    /** Top bar height, dp. */
    public void x(int height) {
        topHeight = height;
    }

    /** Top bar text size, sp. */
    public void s(int size) {
        topTextSize = size;
    }

    /** Wheel text size, sp. */
    public void E(int size) {
        B = size;
    }

    public void z(boolean visible) {
        topLineVisible = visible;
    }

    public void y(int color) {
        topLineColor = color;
    }

    public void r(int color) {
        cancelColor = color;
    }

    public void v(int color) {
        submitColor = color;
    }

    /** Colour of the top bar buttons while pressed. */
    public void t(int color) {
        pressedColor = color;
    }

    /** Selected wheel text colour. */
    public void D(int color) {
        D = color;
    }

    /** Colour of the lines between wheel rows. */
    public void C(int color) {
        L = color;
    }

    /** Wheels loop. */
    public void B(boolean loop) {
        F = loop;
    }

    /** Wheels share the dialog's width (true) or take the width of their text. */
    public void F(boolean weight) {
        useWeight = weight;
    }

    /** Wheel mode (true) or list mode. */
    public void G(boolean wheelMode) {
        G = wheelMode;
    }

    /** A touch outside the dialog closes it. */
    public void A(boolean cancel) {
        cancelOnTouchOutside = cancel;
    }

    public void q(String text) {
        cancelText = text;
    }

    public void w(String text) {
        titleText = text;
    }

    public void u(String text) {
        submitText = text;
    }

    /** Shows the picker. */
    public void j() {
        final Dialog dialog = new Dialog(a);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(a);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = topText(cancelText, cancelColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = topText(titleText, Color.BLACK);
        title.setGravity(Gravity.CENTER);
        TextView submit = topText(submitText, submitColor);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            p();
        });
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));

        View line = new View(a);
        line.setBackgroundColor(topLineColor);
        line.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(l(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView topText(String text, int color) {
        TextView view = new TextView(a);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, topTextSize);
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
        view.setPadding(dp(15), 0, dp(15), 0);
        return view;
    }

    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, a.getResources().getDisplayMetrics());
    }

    /** Widths of three wheels, or of two when two is set (the third then gets 0). */
    protected int[] H(boolean two) {
        int screen = a.getResources().getDisplayMetrics().widthPixels;
        int each = useWeight ? screen / (two ? 2 : 3) : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new int[]{each, each, two ? 0 : each};
    }

    /** A wheel (or list, outside wheel mode) in this picker's style, showing items with selected chosen. */
    WheelView wheel(List<String> items, int selected, c.a.a.c.a_2<String> listener) {
        WheelView wheel;
        if (G) {
            wheel = new WheelView(a);
        } else {
            WheelListView list = new WheelListView(a);
            list.setOffset(E);
            wheel = list;
        }
        wheel.setCanLoop(F);
        wheel.setTextSize(B);
        wheel.setSelectedTextColor(D);
        wheel.setUnSelectedTextColor(C);
        wheel.setLineConfig(L);
        wheel.setAdapter(new c.a.a.a.a_2<>(items));
        wheel.setCurrentItem(selected);
        wheel.setOnItemPickListener(listener);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(useWeight ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, useWeight ? 1 : 0));
        return wheel;
    }

    /** Fills wheel with the numbers from..to (two digits at least) and selects value, kept in range; returns the value selected. */
    static int fill(WheelView wheel, int from, int to, int value) {
        List<String> numbers = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            numbers.add(c.a.a.f.b_2.b(i));
        }
        int chosen = Math.max(from, Math.min(value, to));
        wheel.setAdapter(new c.a.a.a.a_2<>(numbers));
        wheel.setCurrentItem(chosen - from);
        return chosen;
    }

    /** A label shown after a wheel; none when text is empty. */
    void label(LinearLayout row, String text) {
        if (text != null && !text.isEmpty()) {
            TextView label = new TextView(a);
            label.setText(text);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, B);
            label.setTextColor(D);
            row.addView(label);
        }
    }
}
