/*
 * Wraps an inflated view and stores findViewById results in a SparseArray by id, so repeated
 * getView calls for the same id skip the tree search.
 */
package com.fenvenor.haoche.widget.dialog;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder2 {
    private View itemView;
    private SparseArray<View> views;

    private ViewHolder2(View itemView) {
        this.itemView = itemView;
        this.views = new SparseArray<View>();
    }

    public static ViewHolder2 create(View itemView) {
        return new ViewHolder2(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, which the next call treats as a miss and searches again.
            views.put(viewId, view);
        }
        return (T) view;
    }
}
