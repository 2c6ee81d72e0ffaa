/*
 * Binds fourteen views of a PostQuestionActivity layout into its fields: text views, edit texts,
 * radio buttons, an AddImageRecyclerView and an AppCompatEditText. Clicks on four of the text
 * views are routed to the activity's single onClick. Every lookup here is required, so a missing
 * id or a view of another type stops construction with an IllegalStateException instead of leaving
 * a null field. The clickable views are also kept in this object, so unbind can remove their
 * listeners after it has nulled all fourteen target fields.
 */
package com.fenvenor.haoche.ui.b.question;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.TopBar;

public class PostQuestionActivity_ViewBinding implements Unbinder {
  private PostQuestionActivity target;

  /**
   * Each of these four fields exists only so that unbind can reach a clickable view after the
   * target reference is gone.
   */
  private View carTypeSpinnerView;

  private View buweiView;

  private View btnToPostView;

  private View xianxiangView;

  public PostQuestionActivity_ViewBinding(final PostQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", TopBar.class);
    // The description names both the field and the method, so the error raised for a missing id
    // says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.car_type_spinner, "field 'mCarTypeSpinner' and method 'onClick'");
    target.mCarTypeSpinner = Utils.castView(view, R.id.car_type_spinner, "field 'mCarTypeSpinner'", TextView.class);
    carTypeSpinnerView = view;
    // All four clickable views share one onClick, which must tell them apart by the view passed
    // in. Debouncing stops a quick double tap from reaching it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buwei, "field 'mbuwei' and method 'onClick'");
    target.mbuwei = Utils.castView(view, R.id.buwei, "field 'mbuwei'", TextView.class);
    buweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fail_xianxiang, "field 'mxianxiang' and method 'onClick'");
    target.mxianxiang = Utils.castView(view, R.id.fail_xianxiang, "field 'mxianxiang'", TextView.class);
    xianxiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'mEtTitle'", EditText.class);
    // These views are bound without listeners, so changes to them never reach onClick through this
    // binding.
    target.mRbPositiveReword = Utils.findRequiredViewAsType(source, R.id.rb_positive_reward, "field 'mRbPositiveReword'", RadioButton.class);
    target.mRbNegativeReword = Utils.findRequiredViewAsType(source, R.id.rb_negative_reward, "field 'mRbNegativeReword'", RadioButton.class);
    target.mEtRewardIntegral = Utils.findRequiredViewAsType(source, R.id.etRewardIntegral, "field 'mEtRewardIntegral'", EditText.class);
    target.mTvPicNumber = Utils.findRequiredViewAsType(source, R.id.tv_pic_number, "field 'mTvPicNumber'", TextView.class);
    target.rbPersonalPayment = Utils.findRequiredViewAsType(source, R.id.rb_personal_payment, "field 'rbPersonalPayment'", RadioButton.class);
    target.rbStorePayment = Utils.findRequiredViewAsType(source, R.id.rb_store_payment, "field 'rbStorePayment'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_to_post, "field 'btnToPost' and method 'onClick'");
    target.btnToPost = Utils.castView(view, R.id.btn_to_post, "field 'btnToPost'", TextView.class);
    btnToPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addlist = Utils.findRequiredViewAsType(source, R.id.addlist, "field 'addlist'", AddImageRecyclerView.class);
    target.mProDetail = Utils.findRequiredViewAsType(source, R.id.pro_detail, "field 'mProDetail'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    PostQuestionActivity target = this.target;
    // A second unbind throws here. The target reference is nulled right after, so this check holds
    // for every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mCarTypeSpinner = null;
    target.mbuwei = null;
    target.mxianxiang = null;
    target.mEtTitle = null;
    target.mRbPositiveReword = null;
    target.mRbNegativeReword = null;
    target.mEtRewardIntegral = null;
    target.mTvPicNumber = null;
    target.rbPersonalPayment = null;
    target.rbStorePayment = null;
    target.btnToPost = null;
    target.addlist = null;
    target.mProDetail = null;

    // Removing each listener frees the activity captured by its anonymous class. This runs after
    // the target fields are cleared, which is why the views were saved separately.
    carTypeSpinnerView.setOnClickListener(null);
    carTypeSpinnerView = null;
    buweiView.setOnClickListener(null);
    buweiView = null;
    xianxiangView.setOnClickListener(null);
    xianxiangView = null;
    btnToPostView.setOnClickListener(null);
    btnToPostView = null;
  }
}
