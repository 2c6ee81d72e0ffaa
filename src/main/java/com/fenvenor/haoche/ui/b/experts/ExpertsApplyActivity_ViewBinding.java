/*
 * Binds the views of an ExpertsApplyActivity layout into the activity's fields and sends clicks on
 * five of them to its onClick method. unbind undoes all of this. Seven fields use optional lookups
 * and stay null when their id is absent. The five clickable views are required, so construction
 * fails if one is missing or is not a TextView. unbind may run only once for each binding.
 */
package com.fenvenor.haoche.ui.b.experts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.TopBar;

public final class ExpertsApplyActivity_ViewBinding implements Unbinder {
  private ExpertsApplyActivity target;

  /**
   * These clickable views are kept here as well as on the target because unbind clears the
   * target's fields before it removes their listeners.
   */
  private View commitView;

  private View expertTimeView;

  private View spinnerView;

  private View expertGoodatView;

  private View exprtCommitView;

  public ExpertsApplyActivity_ViewBinding(final ExpertsApplyActivity target, View source) {
    this.target = target;

    View view;
    // This is an optional lookup: a missing id sets the field to null rather than throwing, so the
    // activity must null-check this field and the other optional ones.
    target.mTopbar = Utils.findOptionalViewAsType(source, R.id.topbar, "field 'mTopbar'", TopBar.class);
    target.mExpertsName = Utils.findOptionalViewAsType(source, R.id.experts_name, "field 'mExpertsName'", TextView.class);
    target.mExpertSfnum = Utils.findOptionalViewAsType(source, R.id.experts_sfnum, "field 'mExpertSfnum'", TextView.class);
    target.mExpertPhone = Utils.findOptionalViewAsType(source, R.id.experts_phone, "field 'mExpertPhone'", TextView.class);
    target.mExpertEmail = Utils.findOptionalViewAsType(source, R.id.experts_email, "field 'mExpertEmail'", TextView.class);
    target.mExpertImg = Utils.findOptionalViewAsType(source, R.id.experts_img, "field 'mExpertImg'", ImageView.class);
    // A required lookup throws IllegalStateException when the id is missing, and castView throws
    // the same when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.commit, "method 'onClick'");
    target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", TextView.class);
    commitView = view;
    // The debouncing listener drops further clicks until the reset it posts after the first click
    // has run, so a double tap reaches onClick once. The anonymous class captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mExpertNum = Utils.findOptionalViewAsType(source, R.id.experts_num, "field 'mExpertNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.experts_time, "method 'onClick'");
    target.mExpertTime = Utils.castView(view, R.id.experts_time, "field 'mExpertTime'", TextView.class);
    expertTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner, "method 'onClick'");
    target.spinner = Utils.castView(view, R.id.spinner, "field 'spinner'", TextView.class);
    spinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.experts_goodat, "method 'onClick'");
    target.mExpertGoodat = Utils.castView(view, R.id.experts_goodat, "field 'mExpertGoodat'", TextView.class);
    expertGoodatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exprt_commit, "method 'onClick'");
    target.mExprtCommit = Utils.castView(view, R.id.exprt_commit, "field 'mExprtCommit'", TextView.class);
    exprtCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExpertsApplyActivity target = this.target;
    // A second unbind fails here instead of clearing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mExpertsName = null;
    target.mExpertSfnum = null;
    target.mExpertPhone = null;
    target.mExpertEmail = null;
    target.mExpertImg = null;
    target.mCommit = null;
    target.mExpertNum = null;
    target.mExpertTime = null;
    target.spinner = null;
    target.mExpertGoodat = null;
    target.mExprtCommit = null;

    // Removing each listener drops the activity reference captured by the anonymous class, so the
    // view no longer keeps the activity reachable.
    commitView.setOnClickListener(null);
    commitView = null;
    expertTimeView.setOnClickListener(null);
    expertTimeView = null;
    spinnerView.setOnClickListener(null);
    spinnerView = null;
    expertGoodatView.setOnClickListener(null);
    expertGoodatView = null;
    exprtCommitView.setOnClickListener(null);
    exprtCommitView = null;
  }
}
