/*
 * Binds Wall items to list rows. Rows without a c_detail view are styled as a timeline grouped by
 * equal time strings. setupDividers looks at the items just before and after the bound one and
 * picks the header, background, wire and footMargin from the group predicates. The first row
 * styled this way records the default background that middle rows restore.
 */
package com.fenvenor.haoche.ui.wall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter;
import com.fenvenor.haoche.entity.Wall;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class WallAdapter extends BaseRecyclerAdapter<Wall> {

    private boolean defaultBackgroundSaved;
    /**
     * Kept as ConstantState so that each middle row gets its own Drawable from newDrawable. It is
     * null when the view had no background.
     */
    private Drawable.ConstantState defaultBackground;

    public WallAdapter(Context context, int layoutId, List<Wall> datas) {
        super(context, layoutId, datas);

    }

    /**
     * Neighbours come from indexOf, which returns the first equal item, so duplicate items all
     * share the first one's neighbours.
     */
    private void setupDividers(ViewHolder holder, Wall item) {
        List<Wall> wallList = getDatas();
        // This holds the list size, not the last index.
        int lastIndex = wallList.size();
        int rightNow = wallList.indexOf(item);

        Wall prevItem = getPreviousWall(wallList, lastIndex, rightNow - 1);
        Wall nextItem = getNextWall(wallList, lastIndex, rightNow + 1);

        if (!defaultBackgroundSaved) {
            Drawable background = holder.getView(R.id.linear_layout2).getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
            defaultBackgroundSaved = true;
        }

        // The header shows only when the time differs from the row above, or when there is no row
        // above. Otherwise it is hidden.
        if (isPrevDifferent(prevItem, item, nextItem)) {
            holder.getView(R.id.linear_layout).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.linear_layout).setVisibility(View.GONE);
        }
        // The cases are checked in the order single, first, last, then middle. With times A, A, B:
        // row 0 is first, row 1 is last, and row 2 is single.
        if (isSingleInGroup(prevItem, item, nextItem)) {
            holder.getView(R.id.linear_layout2).setBackgroundResource(R.drawable.gradual_text3);
            holder.getView(R.id.wire).setVisibility(View.GONE);
            holder.getView(R.id.footMargin).setVisibility(View.VISIBLE);
        } else if (isFirstInGroup(prevItem, item, nextItem)) {
            holder.getView(R.id.linear_layout2).setBackgroundResource(R.drawable.gradual_text4);
            holder.getView(R.id.wire).setVisibility(View.VISIBLE);
            holder.getView(R.id.footMargin).setVisibility(View.GONE);
        } else if (isLastInGroup(prevItem, item, nextItem)) {
            holder.getView(R.id.linear_layout2).setBackgroundResource(R.drawable.gradual_text2);
            holder.getView(R.id.wire).setVisibility(View.GONE);
            holder.getView(R.id.footMargin).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.linear_layout2).setBackground(
                    defaultBackground == null ? null : defaultBackground.newDrawable());
            holder.getView(R.id.wire).setVisibility(View.VISIBLE);
            holder.getView(R.id.footMargin).setVisibility(View.GONE);
        }
    }

    private Wall getNextWall(List<Wall> wallItemList, int lastIndex, int rightNow) {
        Wall nextWall;
        if (rightNow >= lastIndex) {
            nextWall = null;
        } else {
            nextWall = wallItemList.get(rightNow);
        }
        return nextWall;
    }

    private Wall getPreviousWall(List<Wall> wallItemList, int lastIndex, int rightNow) {
        Wall prevWall;
        if (rightNow < 0) {
            prevWall = null;
        } else {
            prevWall = wallItemList.get(rightNow);
        }
        return prevWall;
    }

    /**
     * Returns false for a null first argument. The second argument and its time must be non-null,
     * or getTime().equals throws.
     */
    private boolean isSameTime(Wall wall1, Wall wall2) {
        if (wall1 == null)
            return false;
        return wall2.getTime().equals(wall1.getTime()) ? true : false;
    }


    private boolean isLastInGroup(Wall wall1, Wall wall2, Wall wall3) {
        if (wall1 != null && wall3 != null) {
            return isSameTime(wall1, wall2) && !isSameTime(wall3, wall2) ? true : false;
        }

        if (wall1 == null) {
            return false;
        }
        return isSameTime(wall1, wall2) ? true : false;
    }

    /**
     * A one-item list counts as single, because both neighbours are null and isSameTime(null, ...)
     * is false.
     */
    private boolean isSingleInGroup(Wall wall1, Wall wall2, Wall wall3) {
        if (wall1 != null && wall3 != null) {
            if (!isSameTime(wall1, wall2) && !isSameTime(wall3, wall2)) {
                return true;
            }
            return false;
        }

        if (wall1 == null) {
            return isSameTime(wall3, wall2) ? false : true;
        }

        return isSameTime(wall1, wall2) ? false : true;
    }

    /**
     * A row with no next item is never first.
     */
    private boolean isFirstInGroup(Wall wall1, Wall wall2, Wall wall3) {
        if (wall1 != null && wall3 != null) {
            return !isSameTime(wall1, wall2) && isSameTime(wall3, wall2) ? true : false;
        }
        if (wall1 == null) {
            return isSameTime(wall3, wall2) ? true : false;
        }
        return false;
    }

    private boolean isPrevDifferent(Wall wall1, Wall wall2, Wall wall3) {
        return (wall1 == null || !isSameTime(wall1, wall2)) ? true : false;
    }


    /**
     * Views are null-checked because rows may use layouts that lack some of them. Only rows
     * without c_detail go through setupDividers.
     */
    @Override
    public void convert(ViewHolder holder, Wall wall, int position) {
        TextView year = holder.getView(R.id.year);
        if (year != null) {
            year.setText(wall.getTime());
        }
        TextView detail = holder.getView(R.id.detail);
        if (detail != null) {
            detail.setText(wall.getTitle());
        }
        TextView tv_detail = holder.getView(R.id.tv_detail);
        if (tv_detail != null) {
            tv_detail.setText(wall.getStoreDetail());
        }
        TextView tv_time = holder.getView(R.id.tv_time);
        if (tv_time != null) {
            tv_time.setText(wall.getShowTime());
        }
        TextView money = holder.getView(R.id.money);
        if (money != null) {
            money.setText(wall.getMoney());

        }
        TextView tvOffline = holder.getView(R.id.tvOffline);
        if (tvOffline != null) {
            // Shown only when payWay equals "2". A null payWay hides it, since the constant is the
            // receiver of equals.
            tvOffline.setVisibility("2".equals(wall.payWay) ? View.VISIBLE : View.GONE);
        }
        TextView c_detail = holder.getView(R.id.c_detail);
        if (c_detail != null) {
            c_detail.setText(wall.getTitle());

            c_detail.setTextColor(ContextCompat.getColor(mContext, wall.textColor()));
            Drawable drawable = ContextCompat.getDrawable(mContext, wall.getDot());
            c_detail.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            setupDividers(holder, wall);
        }
    }
}
