// Stand-in for com.zhy.view.flowlayout.TagAdapter (hongyang FlowLayout): the tags a TagFlowLayout
// shows and the view of each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;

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
}
