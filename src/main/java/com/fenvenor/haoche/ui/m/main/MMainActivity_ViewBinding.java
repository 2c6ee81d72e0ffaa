/*
 * Binds MMainActivity's layout views to its fields and routes bottom-tab clicks to its handlers.
 * The constructor looks up each view by id in source, stores it in target, and sends clicks on
 * tabApply and tabMy to onClick and clicks on tabScanCode to onScanCodeClick. tabViews holds only
 * tabApply and tabMy, looked up a second time. unbind reverses all of this and may run only once
 * per binding.
 */
package com.fenvenor.haoche.ui.m.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.BottomTabView;

public class MMainActivity_ViewBinding implements Unbinder {
  private MMainActivity target;

  /**
   * Held here as well as in target so that unbind can still remove the listener after target's
   * fields are nulled.
   */
  private View tabApplyView;

  private View tabMyView;

  private View tabScanCodeView;

  public MMainActivity_ViewBinding(final MMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tabApply, "field 'tabApply' and method 'onClick'");
    target.tabApply = Utils.castView(view, R.id.tabApply, "field 'tabApply'", BottomTabView.class);
    tabApplyView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabMessage = Utils.findRequiredViewAsType(source, R.id.tabMessage, "field 'tabMessage'", BottomTabView.class);
    view = Utils.findRequiredView(source, R.id.tabMy, "field 'tabMy' and method 'onClick'");
    target.tabMy = Utils.castView(view, R.id.tabMy, "field 'tabMy'", BottomTabView.class);
    tabMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.frContent = Utils.findRequiredViewAsType(source, R.id.frContent, "field 'frContent'", FrameLayout.class);
    target.llBottomView = Utils.findRequiredViewAsType(source, R.id.llBottomView, "field 'llBottomView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tabScanCode, "field 'tabScanCode' and method 'onScanCodeClick'");
    target.tabScanCode = Utils.castView(view, R.id.tabScanCode, "field 'tabScanCode'", BottomTabView.class);
    tabScanCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanCodeClick(v);
      }
    });

    // tabApply and tabMy are looked up again and listed in that order; null entries are dropped
    // from the list.
    target.tabViews = Utils.listFilteringNull(Utils.<BottomTabView>findRequiredViewAsType(source, R.id.tabApply, "field 'tabViews'", BottomTabView.class), Utils.<BottomTabView>findRequiredViewAsType(source, R.id.tabMy, "field 'tabViews'", BottomTabView.class));
  }

  @Override
  public void unbind() {
    MMainActivity target = this.target;
    // target is cleared just below, so a second unbind call fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabApply = null;
    target.tabMessage = null;
    target.tabMy = null;
    target.frContent = null;
    target.llBottomView = null;
    target.tabScanCode = null;
    target.tabViews = null;

    // Detaching the listeners means these views no longer hold the anonymous listeners, which
    // capture target.
    tabApplyView.setOnClickListener(null);
    tabApplyView = null;
    tabMyView.setOnClickListener(null);
    tabMyView = null;
    tabScanCodeView.setOnClickListener(null);
    tabScanCodeView = null;
  }
}
