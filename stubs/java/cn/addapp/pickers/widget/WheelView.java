// Stand-in for cn.addapp.pickers.widget.WheelView of the cn.addapp android-pickers library: a column
// of items (a ListView) that shows the selected item centred and in the selected colour; a tap on an
// item selects it and reports it to the pick listener. With loop on, the items repeat endlessly.
package cn.addapp.pickers.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class WheelView extends ListView {
    private static final int LOOPS = 1000;

    private List<String> items = Collections.emptyList();
    private int selected;
    private boolean loop;
    private int textSize = 16;
    private int selectedColor = Color.BLACK;
    private int unselectedColor = Color.GRAY;
    /** Rows shown above and below the selected one. */
    int offset = 2;
    private c.a.a.c.a_2<String> pickListener;
    private final Rows rows = new Rows();

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setDividerHeight(0);
        super.setAdapter(rows);
        // In this stub an item is picked only by tapping it, and scrolling never changes the
        // selection, unlike the library's WheelView, where the item that comes to rest in the
        // centre after a scroll is picked and reported.
        setOnItemClickListener((parent, view, position, id) -> {
            selected = position % items.size();
            rows.notifyDataSetChanged();
            picked(selected, items.get(selected));
        });
    }

    /** Called when the user picks an item. */
    void picked(int index, String item) {
        if (pickListener != null) {
            pickListener.a(index, item);
        }
    }

    public void setAdapter(c.a.a.a.a_2<String> adapter) {
        items = adapter;
        selected = 0;
        rows.notifyDataSetChanged();
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        if (items.isEmpty()) {
            return;
        }
        selected = Math.max(0, Math.min(index, items.size() - 1));
        rows.notifyDataSetChanged();
        int position = loop ? LOOPS / 2 * items.size() + selected : selected;
        setSelectionFromTop(position, offset * rowHeight());
    }

    public void setOnItemPickListener(c.a.a.c.a_2<String> listener) {
        pickListener = listener;
    }

    public void setCanLoop(boolean canLoop) {
        loop = canLoop;
        setCurrentItem(selected);
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        textSize = size;
        rows.notifyDataSetChanged();
        requestLayout();
    }

    public void setSelectedTextColor(int color) {
        selectedColor = color;
        rows.notifyDataSetChanged();
    }

    public void setUnSelectedTextColor(int color) {
        unselectedColor = color;
        rows.notifyDataSetChanged();
    }

    /** Colour of the lines between the rows. */
    public void setLineConfig(int color) {
        setDivider(new ColorDrawable(color));
        setDividerHeight(1);
    }

    private int rowHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize * 2.5f,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight() * (2 * offset + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return loop ? items.size() * LOOPS : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position % items.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.setText((String) getItem(position));
            row.setTextColor(position % items.size() == selected ? selectedColor : unselectedColor);
            return row;
        }
    }
}
