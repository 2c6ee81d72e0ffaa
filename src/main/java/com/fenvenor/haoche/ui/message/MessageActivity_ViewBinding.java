/*
 * Binds MessageActivity's back button, sliding tab strip and view pager to its fields by layout
 * id, and clears those fields on unbind. No click listeners are attached here.
 */
package com.fenvenor.haoche.ui.message;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenvenor.haoche.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has another type, naming the
    // field in the error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageButton.class);
    target.mStlMain = Utils.findRequiredViewAsType(source, R.id.stl_main, "field 'mStlMain'", SlidingTabLayout.class);
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // Only the first unbind succeeds; a later call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mStlMain = null;
    target.mVpMain = null;
  }
}
