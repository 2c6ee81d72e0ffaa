// Stand-in for com.zhy.view.flowlayout.TagAdapter (hongyang FlowLayout): the tags a TagFlowLayout
// shows and the view of each; notifyDataChanged has the layout show them anew.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    Runnable onChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? Collections.<T>emptyList() : datas;
    }

    int getCount() {
        return datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
