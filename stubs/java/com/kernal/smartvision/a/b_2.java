// Stands in for com.kernal.smartvision.a.b_2 (Kernal SmartVision's VIN-parse result adapter,
// obfuscated). Plain stand-in: one text row per parsed entry.
package com.kernal.smartvision.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class b_2 extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, String>> rows;

    public b_2(Context context, List<HashMap<String, String>> rows, int screenWidth, int screenHeight) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(String.valueOf(rows.get(position)));
        return row;
    }
}
