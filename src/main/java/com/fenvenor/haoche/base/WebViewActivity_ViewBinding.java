/*
 * Looks up the topbar and webcommon views in a WebViewActivity's inflated layout, stores them in
 * the activity's fields, and clears those fields again when unbind is called.
 */
package com.fenvenor.haoche.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.TopBar;
import com.fenvenor.haoche.widget.WebViewCommon;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.webcommon = Utils.findRequiredViewAsType(source, R.id.webcommon, "field 'webcommon'", WebViewCommon.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.webcommon = null;
  }
}
