/*
 * Wires the four bottom tab views of a CMainActivity layout into the activity and sends their
 * clicks to its onClick. The constructor looks up each tab by id in source, stores it in the
 * activity's own field and in a private field here, and attaches a debouncing listener. It then
 * collects the same four views into tabViews. unbind reverses all of this and may run only once.
 */
package com.fenvenor.haoche.ui.c.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.BottomTabView;

public class CMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private CMainActivity target;

  /**
   * Each tab view is kept here so unbind can still reach it to detach its listener after the
   * activity's fields have been cleared.
   */
  private View viewTabHome;

  private View viewTabApply;

  private View viewTabMessage;

  private View viewTabMy;

  public CMainActivity_ViewBinding(final CMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // names the field and method in that error. Because each lookup can throw, a failure partway
    // leaves the earlier tabs already bound and listening.
    view = Utils.findRequiredView(source, R.id.tabHome, "field 'tabHome' and method 'onClick'");
    target.tabHome = Utils.castView(view, R.id.tabHome, "field 'tabHome'", BottomTabView.class);
    viewTabHome = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double tap
    // calls onClick once. The anonymous class captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabApply, "field 'tabApply' and method 'onClick'");
    target.tabApply = Utils.castView(view, R.id.tabApply, "field 'tabApply'", BottomTabView.class);
    viewTabApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabMessage, "field 'tabMessage' and method 'onClick'");
    target.tabMessage = Utils.castView(view, R.id.tabMessage, "field 'tabMessage'", BottomTabView.class);
    viewTabMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabMy, "field 'tabMy' and method 'onClick'");
    target.tabMy = Utils.castView(view, R.id.tabMy, "field 'tabMy'", BottomTabView.class);
    viewTabMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four ids are looked up again rather than reusing the views above, so the list holds the
    // same objects in the order home, apply, message, my. Each lookup throws instead of returning
    // null, so the null filter removes nothing here.
    target.tabViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tabHome, "field 'tabViews'", BottomTabView.class), 
        Utils.findRequiredViewAsType(source, R.id.tabApply, "field 'tabViews'", BottomTabView.class), 
        Utils.findRequiredViewAsType(source, R.id.tabMessage, "field 'tabViews'", BottomTabView.class), 
        Utils.findRequiredViewAsType(source, R.id.tabMy, "field 'tabViews'", BottomTabView.class));
  }

  @Override
  public void unbind() {
    CMainActivity target = this.target;
    // A second call fails here because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHome = null;
    target.tabApply = null;
    target.tabMessage = null;
    target.tabMy = null;
    target.tabViews = null;

    // Removing each listener drops the view's reference to the activity through the captured
    // target; the view reference is then released too.
    viewTabHome.setOnClickListener(null);
    viewTabHome = null;
    viewTabApply.setOnClickListener(null);
    viewTabApply = null;
    viewTabMessage.setOnClickListener(null);
    viewTabMessage = null;
    viewTabMy.setOnClickListener(null);
    viewTabMy = null;
  }
}
