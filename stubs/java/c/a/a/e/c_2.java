// Stand-in for c.a.a.e.c_2, the obfuscated SinglePicker of the cn.addapp android-pickers library: one
// wheel of the items (shown by their toString()); submit hands the chosen item to the listener.
package c.a.a.e;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class c_2<T> extends e_2 {
    private final List<T> items;
    private int selected;
    private c.a.a.c.a_2<T> listener;

    public c_2(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void Q(c.a.a.c.a_2<T> listener) {
        this.listener = listener;
    }

    @Override
    protected View l() {
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(String.valueOf(item));
        }
        if (selected >= names.size()) {
            selected = 0;
        }
        LinearLayout row = new LinearLayout(a);
        row.setGravity(Gravity.CENTER);
        row.addView(wheel(names, selected, (index, name) -> selected = index));
        return row;
    }

    @Override
    public void p() {
        if (listener != null && selected < items.size()) {
            listener.a(selected, items.get(selected));
        }
    }
}
