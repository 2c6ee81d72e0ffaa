// Stand-in for cn.addapp.pickers.widget.WheelListView of the cn.addapp android-pickers library: the
// list form of WheelView, fed with plain string lists, with a settable number of rows around the
// selection and its own change listener.
package cn.addapp.pickers.widget;

import android.content.Context;

import java.util.List;

public class WheelListView extends WheelView {
    private c_2 wheelListener;

    public WheelListView(Context context) {
        super(context);
    }

    public interface c_2 {
        void a(int index, String item);
    }

    /** Rows shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        setAdapter(new c.a.a.a.a_2<>(items));
    }

    /** Sets the items and selects the one at index. */
    public void l(List<String> items, int index) {
        setItems(items);
        setCurrentItem(index);
    }

    public void setOnWheelChangeListener(c_2 listener) {
        wheelListener = listener;
    }

    @Override
    void picked(int index, String item) {
        super.picked(index, item);
        if (wheelListener != null) {
            wheelListener.a(index, item);
        }
    }
}
