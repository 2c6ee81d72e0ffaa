/*
 * Binds the four bottom-tab views of a MainActivity both to single fields and to the tabViews
 * list, and forwards a click on any tab to the activity's onClick. Every lookup is required, so
 * construction fails if a tab id is missing or the view is not a BottomTabView. unbind clears the
 * fields and the list, then detaches the tab listeners. It may run only once for each binding.
 */
package com.fenvenor.haoche.ui.b.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.BottomTabView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * One saved view per tab, so unbind can still remove its listener after the target and its
   * fields have been cleared.
   */
  private View tabHomeView;

  private View tabApplyView;

  private View tabLiveView;

  private View tabMyView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tabHome, "field 'tabHome' and method 'onClick'");
    target.tabHome = Utils.castView(view, R.id.tabHome, "field 'tabHome'", BottomTabView.class);
    tabHomeView = view;
    // This listener is debounced: repeated taps made before it resets reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabApply, "field 'tabApply' and method 'onClick'");
    target.tabApply = Utils.castView(view, R.id.tabApply, "field 'tabApply'", BottomTabView.class);
    tabApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabLive, "field 'tabLive' and method 'onClick'");
    target.tabLive = Utils.castView(view, R.id.tabLive, "field 'tabLive'", BottomTabView.class);
    tabLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabMy, "field 'tabMy' and method 'onClick'");
    target.tabMy = Utils.castView(view, R.id.tabMy, "field 'tabMy'", BottomTabView.class);
    tabMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same four ids are looked up again, so the list holds the same view objects as the single
    // fields, in the order home, apply, live, my. Required lookups never return null, so the null
    // filtering keeps all four entries.
    target.tabViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tabHome, "field 'tabViews'", BottomTabView.class), 
        Utils.findRequiredViewAsType(source, R.id.tabApply, "field 'tabViews'", BottomTabView.class), 
        Utils.findRequiredViewAsType(source, R.id.tabLive, "field 'tabViews'", BottomTabView.class), 
        Utils.findRequiredViewAsType(source, R.id.tabMy, "field 'tabViews'", BottomTabView.class));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHome = null;
    target.tabApply = null;
    target.tabLive = null;
    target.tabMy = null;
    target.tabViews = null;

    // Clearing each listener releases the activity that the anonymous listener captured.
    tabHomeView.setOnClickListener(null);
    tabHomeView = null;
    tabApplyView.setOnClickListener(null);
    tabApplyView = null;
    tabLiveView.setOnClickListener(null);
    tabLiveView = null;
    tabMyView.setOnClickListener(null);
    tabMyView = null;
  }
}
