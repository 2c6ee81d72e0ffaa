/*
 * Horizontal bottom bar that shows one equal-width ItemView per NavigationItem, kept in a
 * SparseArray keyed by position. setModles reuses stored item views, adds new ones, and registers
 * each in a SelectionGroup with a click listener. A click is first offered to
 * OnItemSelectListener, and only a true return moves the selection; with no listener set, clicks
 * change nothing.
 */
package com.fenvenor.haoche.widget.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class NavigationBottomView extends LinearLayout {

	private SelectionGroup selectionGroup = new SelectionGroup();
	private SparseArray<ItemView> itemViews = null;
	private OnItemSelectListener changeListener;

	public interface OnItemSelectListener {
		boolean onItemSelect(int index, ItemView itemView);
	}

	public NavigationBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		setClipChildren(false);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public interface NavigationItem {
		CharSequence getText();

		Drawable getIcon();
	}

	/**
	 * Reuses the view stored at index, or returns a new one that is not yet attached, which
	 * bindItems then adds to the layout.
	 */
	private ItemView getItemView(int index) {
		ItemView itemView = getItemViews() != null ? getItemViews().get(index) : null;
		return itemView != null ? itemView : new ItemView(getContext());
	}

	private boolean hasItemView(int index) {
		return getItemViews() != null && getItemViews().get(index) != null;
	}

	private void bindClickListeners() {
		for (int i = 0, length = getItemViews().size(); i < length; i++) {
			ItemView itemView = getItemViews().get(i);
			selectionGroup.addItem(itemView);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NavigationBottomView.this.changeListener != null) {
						ItemView tabItem = (ItemView) v;
						// The position comes from finding the clicked view among the stored
						// values.
						int i = getItemViews().indexOfValue(tabItem);
						if (NavigationBottomView.this.changeListener.onItemSelect(i, tabItem))
							selectItem((Selectable) v);
					}

				}
			});
		}
	}

	private void bindItems(List<NavigationItem> modles) {
		if (modles != null) {
			int currSize = modles.size();
			int oldSize = getItemViews().size();
			if (oldSize > currSize)
				for (int i = currSize; i < oldSize; i++) {
					removeView(getItemViews().get(i));
					getItemViews().removeAt(i);
				}

			for (int i = 0; i < currSize; i++) {
				ItemView itemView = this.getItemView(i);
				itemView.setText(modles.get(i).getText());
				itemView.setImage(modles.get(i).getIcon());
				// Only new views are added to the layout; reused ones are already children.
				if (!hasItemView(i))
					addView(itemView, this.createItemLayoutParams());

				getItemViews().put(i, itemView);
			}
			bindClickListeners();
		} else {
			// A null list removes the child views from the layout.
			removeAllViews();
		}
	}

	public void selectItem(Selectable item) {
		selectionGroup.select(item);
	}

	/**
	 * Created on first use, so callers never get null.
	 */
	public SparseArray<ItemView> getItemViews() {
		if (itemViews == null)
			itemViews = new SparseArray<>();
		return itemViews;
	}

	public LinearLayout.LayoutParams createItemLayoutParams() {
		// Zero width with weight 1 splits the bar evenly; four items each take a quarter of it.
		return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
	}

	public void setModles(List<NavigationItem> modles) {
		bindItems(modles);
		invalidate();
	}

	public void setOnChangeStatus(OnItemSelectListener changeListener){
		this.changeListener = changeListener;
	}

}
