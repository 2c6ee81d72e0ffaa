/*
 * Holds the tab items and, on select, tells every one of them which item was chosen so each sets
 * its own selected state.
 */
package com.fenvenor.haoche.widget.bottomnavigation;

import java.util.ArrayList;
import java.util.List;

public class SelectionGroup {
	private List<Selectable> items = new ArrayList<>();

	public void addItem(Selectable item) {
		items.add(item);
	}

	public void select(Selectable item) {
		for (Selectable availableItem : items) {
			availableItem.updateSelection(item);
		}
	}
}
