/*
 * Connects a LoginActivity1 to its layout. The constructor finds each required view by id in
 * source, casts it, writes it into the activity's fields, and hooks seven views to the activity's
 * onClick through debounced listeners. It keeps its own reference to each clickable view. That
 * lets unbind, which may run only once after construction, detach those listeners and null every
 * field it set.
 */
package com.fenvenor.haoche.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.TopBar;

public final class LoginActivity1_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, and the null value also marks
   * the bindings as cleared.
   */
  private LoginActivity1 target;

  /**
   * This and the following View fields keep each clickable view so unbind can remove its listener;
   * viewClickable has no field on the activity, so this is its only stored reference.
   */
  private View viewImageShowPassword;

  private View viewPerfectInformation;

  private View viewBtnLogin;

  private View viewForgetPassword;

  private View viewRegisterAnAccount;

  private View viewWeixinLogin;

  private View viewClickable;

  /**
   * target is final because each anonymous listener below captures it. The required-view helpers
   * throw IllegalStateException naming the quoted field or method when an id is absent or the view
   * has the wrong class, and any bindings made before that point stay in place.
   */
  public LoginActivity1_ViewBinding(final LoginActivity1 target, View source) {
    this.target = target;

    View view;
    // The view is fetched once as a plain View and then cast for the field, so one instance serves
    // the typed field, the retained View field and the listener.
    view = Utils.findRequiredView(source, R.id.imageShowPassword, "field 'imageShowPassword' and method 'onClick'");
    target.imageShowPassword = Utils.castView(view, R.id.imageShowPassword, "field 'imageShowPassword'", ImageView.class);
    viewImageShowPassword = view;
    // The debounced listener drops further clicks until the main thread runs its reset, so a quick
    // double tap reaches onClick once; the clicked view is passed on as p0, so one onClick serves
    // all seven sources.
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
    // From here through view_rl_captcha the views are bound as fields only, with no click handler,
    // so unbind just nulls them.
    target.ll_registered = Utils.findRequiredViewAsType(source, R.id.ll_registered, "field 'll_registered'", LinearLayout.class);
    target.rl_password = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rl_password'", RelativeLayout.class);
    target.view_rl_password = Utils.findRequiredView(source, R.id.view_rl_password, "field 'view_rl_password'");
    target.rl_captcha = Utils.findRequiredViewAsType(source, R.id.rl_captcha, "field 'rl_captcha'", RelativeLayout.class);
    target.view_rl_captcha = Utils.findRequiredView(source, R.id.view_rl_captcha, "field 'view_rl_captcha'");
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
    target.editphoneNumber = Utils.findRequiredViewAsType(source, R.id.editphoneNumber, "field 'editphoneNumber'", AppCompatEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", AppCompatEditText.class);
    // The verification-code field, like the captcha and password rows above, has no counterpart in
    // LoginActivity_ViewBinding, yet this layout must still supply each id or construction throws.
    target.editverificationCode = Utils.findRequiredViewAsType(source, R.id.editverificationCode, "field 'editverificationCode'", AppCompatEditText.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.flOtherWay = Utils.findRequiredViewAsType(source, R.id.flOtherWay, "field 'flOtherWay'", FrameLayout.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tvPreview, "field 'tvPreview'", TextView.class);
    target.llPreview = Utils.findRequiredViewAsType(source, R.id.llPreview, "field 'llPreview'", LinearLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.tvCarOwner = Utils.findRequiredViewAsType(source, R.id.tvCarOwner, "field 'tvCarOwner'", TextView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tvStore, "field 'tvStore'", TextView.class);
    target.tvTechnician = Utils.findRequiredViewAsType(source, R.id.tvTechnician, "field 'tvTechnician'", TextView.class);
    // This view is bound for its click only: the activity gets no field for it, so viewClickable
    // is the sole reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.clickable, "method 'onClick'");
    viewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity1 target = this.target;
    // Copying target into a local and nulling the field first means a repeated unbind throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 22 fields the constructor set is nulled here, so the activity stops holding its
    // views.
    target.imageShowPassword = null;
    target.tvPerfectInformation = null;
    target.btnLogin = null;
    target.tvForgetPassword = null;
    target.ll_registered = null;
    target.rl_password = null;
    target.view_rl_password = null;
    target.rl_captcha = null;
    target.view_rl_captcha = null;
    target.registerAnAccount = null;
    target.weixinLogin = null;
    target.editphoneNumber = null;
    target.editPassword = null;
    target.editverificationCode = null;
    target.viewLine = null;
    target.flOtherWay = null;
    target.tvPreview = null;
    target.llPreview = null;
    target.topbar = null;
    target.tvCarOwner = null;
    target.tvStore = null;
    target.tvTechnician = null;

    // The anonymous listeners hold the activity through the captured target, so removing them
    // keeps a view that outlives unbind from still reaching the activity.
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
    viewClickable.setOnClickListener(null);
    viewClickable = null;
  }
}
