/*
 * Keeps mDatas non-null, because both the constructor and setDatas replace null with a new empty
 * list, so subclasses can add and clear without checks.
 */
package com.fenvenor.haoche.base.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with several item types: subclasses add an item view delegate per type.
 */
public class BaseAdapter2<T> extends MultiItemTypeAdapter<T> {

    public BaseAdapter2(Context context, List<T> datas) {
        super(context, datas == null ? new ArrayList<>() : datas);
    }

    /** Shows these items instead of the current ones. */
    public void setData(List<T> list) {
        // When given its own list, clearing first would empty it before the copy, so the contents
        // are kept and only a redraw happens.
        if (list != mDatas) {
            mDatas.clear();
            if (list != null) {
                mDatas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /** Shows these items after the current ones. */
    public void addData(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, this adopts the caller's list object itself, so the caller's later changes
     * show at the next notify.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }
}
