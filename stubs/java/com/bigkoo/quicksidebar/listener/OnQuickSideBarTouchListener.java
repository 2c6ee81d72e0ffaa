// Stands in for com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener (QuickSideBar library).
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /** letter and its index in the bar; y is the letter's centre in the bar's coordinates. */
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
