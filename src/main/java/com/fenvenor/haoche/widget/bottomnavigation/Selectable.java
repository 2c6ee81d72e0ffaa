/*
 * Lets a tab react when any member of its SelectionGroup is selected.
 */
package com.fenvenor.haoche.widget.bottomnavigation;

public interface Selectable {
	void updateSelection(Selectable item);
}
