/*
 * Builds one tappable row per entry of CarBrandFamilies.CAR_BRAND_FAMILIES, plus an OK row. Each
 * row's selected flag is its selection state. OK walks the rows by index to collect the chosen
 * families' names and ids for the listener, then dismisses.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.entity.CarBrandFamily;
import com.fenvenor.haoche.util.CarBrandFamilies;

import java.util.ArrayList;

/**
 * Drop-down list of the car brand families; tapping an entry toggles it, and OK reports the
 * names and ids of the selected ones, in list order.
 */
public class SelectPopup extends BasePopupWindow {
    public interface ItemSelectListener {
        void onItemsSelected(ArrayList<String> selectItems, ArrayList<String> selectid);
    }

    private ItemSelectListener listener;

    public SelectPopup(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Rows are added in list order, so row i always stands for CAR_BRAND_FAMILIES entry i. The
        // OK handler relies on that, and on the list staying the same after construction.
        final ArrayList<TextView> rows = new ArrayList<>();
        for (CarBrandFamily family : CarBrandFamilies.CAR_BRAND_FAMILIES) {
            TextView row = text(context, family.familyName);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the row's selected state, and the text then gains or loses the check
                    // mark prefix to match.
                    v.setSelected(!v.isSelected());
                    ((TextView) v).setText((v.isSelected() ? "✓ " : "") + family.familyName);
                }
            });
            rows.add(row);
            root.addView(row);
        }
        TextView ok = text(context, "确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections live on the rows and are never cleared, so reopening the same popup
                // shows the earlier choice. With nothing selected, both lists arrive empty.
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i).isSelected()) {
                        names.add(CarBrandFamilies.CAR_BRAND_FAMILIES.get(i).familyName);
                        ids.add(CarBrandFamilies.CAR_BRAND_FAMILIES.get(i).familyId);
                    }
                }
                // A listener is optional; without one, OK just closes the popup.
                if (listener != null) {
                    listener.onItemsSelected(names, ids);
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundColorRes(R.color.white);
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        // Converts 12 dp of padding to pixels: at density 3.0 this gives 36 px, and the cast drops
        // any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}
