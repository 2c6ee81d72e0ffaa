/*
 * Feeds a ListView from AMap PoiItems using the platform two-line row. getView reuses a recycled
 * row when it gets one, colours the first occurrence of the trimmed query in the title, and puts
 * the snippet on the second line. The query is fixed at construction, so a new search needs a new
 * adapter.
 */
package com.fenvenor.haoche.ui.mapsearch;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Rows of a place search: the place's name, with the searched words marked, over its address.
 * The list is the caller's own, so changes to it show after notifyDataSetChanged.
 */
public class PoiSearchAdapter extends BaseAdapter {
    private final Context context;
    private final List<PoiItem> poiItems;
    private final String query;

    public PoiSearchAdapter(Context context, List<PoiItem> poiItems, CharSequence query) {
        this.context = context;
        this.poiItems = poiItems;
        // Null becomes empty and the text is trimmed, so " gas " is searched as "gas"; an empty
        // query highlights nothing.
        this.query = query == null ? "" : query.toString().trim();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem and getView are only asked for positions below
        // this count.
        return poiItems == null ? 0 : poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list above it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A null convertView means there is nothing to recycle, so a fresh row is inflated;
            // otherwise the old row's text views are simply overwritten.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PoiItem item = poiItems.get(position);
        String title = item.getTitle() == null ? "" : item.getTitle();
        SpannableString name = new SpannableString(title);
        // indexOf is case-sensitive and finds only the first match: for the title "Shell by Shell"
        // and the query "Shell", only characters 0 to 4 are coloured.
        int start = query.isEmpty() ? -1 : title.indexOf(query);
        if (start >= 0) {
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), start, start + query.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getSnippet());
        return convertView;
    }
}
