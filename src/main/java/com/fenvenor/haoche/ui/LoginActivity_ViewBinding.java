/*
 * Binds a LoginActivity's layout views to its fields and routes six of them to the activity's
 * onClick through debounced listeners. The constructor does every lookup from source at once.
 * unbind, allowed only once, nulls every field and detaches every listener through the View
 * references kept in this object. Unlike LoginActivity1_ViewBinding, it has no captcha,
 * password-row, registration-row or click-only bindings.
 */
package com.fenvenor.haoche.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.TopBar;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding has already been released.
   */
  private LoginActivity target;

  /**
   * These six fields mirror the six click-bound views so unbind can still reach them after the
   * activity's own fields are nulled.
   */
  private View viewImageShowPassword;

  private View viewPerfectInformation;

  private View viewBtnLogin;

  private View viewForgetPassword;

  private View viewRegisterAnAccount;

  private View viewWeixinLogin;

  /**
   * Each required lookup throws IllegalStateException with the quoted description if the id is
   * missing or the cast fails; bindings made before the failure stay set.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Fetched untyped first so the same instance feeds the typed field, the retained View field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.imageShowPassword, "field 'imageShowPassword' and method 'onClick'");
    target.imageShowPassword = Utils.castView(view, R.id.imageShowPassword, "field 'imageShowPassword'", ImageView.class);
    viewImageShowPassword = view;
    // The debounced listener ignores repeat taps until the main thread resets it, then forwards
    // the clicked view as p0 so the shared onClick receives which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_perfect_information, "field 'tvPerfectInformation' and method 'onClick'");
    target.tvPerfectInformation = Utils.castView(view, R.id.tv_perfect_information, "field 'tvPerfectInformation'", TextView.class);
    viewPerfectInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPassword, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tvForgetPassword, "field 'tvForgetPassword'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerAnAccount, "field 'registerAnAccount' and method 'onClick'");
    target.registerAnAccount = Utils.castView(view, R.id.registerAnAccount, "field 'registerAnAccount'", TextView.class);
    viewRegisterAnAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixinLogin, "field 'weixinLogin' and method 'onClick'");
    target.weixinLogin = Utils.castView(view, R.id.weixinLogin, "field 'weixinLogin'", ImageView.class);
    viewWeixinLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are bound as fields only; no listener is set, so unbind has nothing to
    // detach for them.
    target.editphoneNumber = Utils.findRequiredViewAsType(source, R.id.editphoneNumber, "field 'editphoneNumber'", AppCompatEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", AppCompatEditText.class);
    // viewLine is held as a plain View, so findRequiredView is used without a cast.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.flOtherWay = Utils.findRequiredViewAsType(source, R.id.flOtherWay, "field 'flOtherWay'", FrameLayout.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tvPreview, "field 'tvPreview'", TextView.class);
    target.llPreview = Utils.findRequiredViewAsType(source, R.id.llPreview, "field 'llPreview'", LinearLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.tvCarOwner = Utils.findRequiredViewAsType(source, R.id.tvCarOwner, "field 'tvCarOwner'", TextView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tvStore, "field 'tvStore'", TextView.class);
    target.tvTechnician = Utils.findRequiredViewAsType(source, R.id.tvTechnician, "field 'tvTechnician'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Nulling this.target before clearing the views makes a second unbind fail fast rather than
    // run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 16 fields the constructor set is nulled so the activity stops holding its views.
    target.imageShowPassword = null;
    target.tvPerfectInformation = null;
    target.btnLogin = null;
    target.tvForgetPassword = null;
    target.registerAnAccount = null;
    target.weixinLogin = null;
    target.editphoneNumber = null;
    target.editPassword = null;
    target.viewLine = null;
    target.flOtherWay = null;
    target.tvPreview = null;
    target.llPreview = null;
    target.topbar = null;
    target.tvCarOwner = null;
    target.tvStore = null;
    target.tvTechnician = null;

    // Detaching the listeners breaks the path from each view back to the captured target, and then
    // the retained references are dropped.
    viewImageShowPassword.setOnClickListener(null);
    viewImageShowPassword = null;
    viewPerfectInformation.setOnClickListener(null);
    viewPerfectInformation = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewRegisterAnAccount.setOnClickListener(null);
    viewRegisterAnAccount = null;
    viewWeixinLogin.setOnClickListener(null);
    viewWeixinLogin = null;
  }
}
