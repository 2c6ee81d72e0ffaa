/*
 * Binds the views of a shop editing screen to a ShopEditActivity and sends taps to its onClick and
 * onExampleClick. The address, category, mAudi, business scope, start time and end time text views
 * and three image views each get a field and a debounced onClick listener. Two example labels get
 * only an onExampleClick listener. The rest, including the top bar, the text labels, the phone
 * EditText and two AddImageRecyclerView lists, are fields only. Clicked views are also kept
 * privately so unbind can remove their listeners, and unbind throws if it is repeated.
 */
package com.fenvenor.haoche.ui.m.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.TopBar;

public class ShopEditActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check in unbind relies on it.
   */
  private ShopEditActivity target;

  /**
   * Each of these fields holds a view that has a listener. They are declared in a different order
   * from the binding order, which does not matter because unbind clears each one by name.
   */
  private View viewDetailAddress;

  private View viewAudi;

  private View viewCategory;

  private View viewLogoImg;

  private View viewDetailImg1;

  private View viewDetailImg2;

  private View viewMainBusiness;

  private View viewEnd;

  private View viewStart;

  /**
   * The example labels have no activity field, so these are the only references kept to them.
   */
  private View viewShopHeadExample;

  private View viewEnvironmentExample;

  public ShopEditActivity_ViewBinding(final ShopEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested type. A failure
    // partway stops the constructor with the earlier fields and listeners already set.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", TopBar.class);
    // Both name fields are cast to TextView. An EditText in the layout would also pass this cast,
    // since EditText extends TextView.
    target.mCompName = Utils.findRequiredViewAsType(source, R.id.et_shop_edit_companyname, "field 'mCompName'", TextView.class);
    target.mSimpleName = Utils.findRequiredViewAsType(source, R.id.et_shop_edit_simpleName, "field 'mSimpleName'", TextView.class);
    // The lookup is split into find then cast, because the untyped view is also needed for the
    // listener and for viewDetailAddress.
    view = Utils.findRequiredView(source, R.id.et_shop_edit_address, "field 'mDetailAddress' and method 'onClick'");
    target.mDetailAddress = Utils.castView(view, R.id.et_shop_edit_address, "field 'mDetailAddress'", TextView.class);
    viewDetailAddress = view;
    // The debounce lets one tap produce one onClick call. The listener captures target, so unbind
    // has to detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mPhone is cast to EditText, so the view with this id must be an EditText or a subclass, or
    // the constructor throws.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_shop_edit_phone, "field 'mPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_shop_edit_category, "field 'mCategory' and method 'onClick'");
    target.mCategory = Utils.castView(view, R.id.tv_shop_edit_category, "field 'mCategory'", TextView.class);
    viewCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_edit_audi, "field 'mAudi' and method 'onClick'");
    target.mAudi = Utils.castView(view, R.id.tv_shop_edit_audi, "field 'mAudi'", TextView.class);
    viewAudi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_main_business_scope, "field 'tvShopMainBusiness' and method 'onClick'");
    target.tvShopMainBusiness = Utils.castView(view, R.id.tv_shop_main_business_scope, "field 'tvShopMainBusiness'", TextView.class);
    viewMainBusiness = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Start and end times are separate views that call the same onClick, so the activity has to
    // distinguish them by the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_m_shopedit_time_start, "field 'mStart' and method 'onClick'");
    target.mStart = Utils.castView(view, R.id.tv_m_shopedit_time_start, "field 'mStart'", TextView.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_m_shopedit_time_end, "field 'mEnd' and method 'onClick'");
    target.mEnd = Utils.castView(view, R.id.tv_m_shopedit_time_end, "field 'mEnd'", TextView.class);
    viewEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three text views are fields only and get no listener here.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.tv_m_shopedit_logoimg, "field 'mLogo'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.tv_m_shopedit_detailimg, "field 'mDetail'", TextView.class);
    target.mDetailVideo = Utils.findRequiredViewAsType(source, R.id.tv_m_shopedit_detailvideo, "field 'mDetailVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_m_shopedit_logoimg, "field 'mLogoImg' and method 'onClick'");
    target.mLogoImg = Utils.castView(view, R.id.img_m_shopedit_logoimg, "field 'mLogoImg'", ImageView.class);
    viewLogoImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_m_shopedit_detailimg1, "field 'mDetailImg1' and method 'onClick'");
    target.mDetailImg1 = Utils.castView(view, R.id.img_m_shopedit_detailimg1, "field 'mDetailImg1'", ImageView.class);
    viewDetailImg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_m_shopedit_detailimg2, "field 'mDetailImg2' and method 'onClick'");
    target.mDetailImg2 = Utils.castView(view, R.id.img_m_shopedit_detailimg2, "field 'mDetailImg2'", ImageView.class);
    viewDetailImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two image lists are fields only; this binding attaches no listener to them.
    target.imageDetails = Utils.findRequiredViewAsType(source, R.id.imageDetails, "field 'imageDetails'", AddImageRecyclerView.class);
    target.imageDetailsVideo = Utils.findRequiredViewAsType(source, R.id.imageDetailsVideo, "field 'imageDetailsVideo'", AddImageRecyclerView.class);
    // Only a listener is attached, and it calls onExampleClick rather than onClick. No activity
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.tvShopHeadExample, "method 'onExampleClick'");
    viewShopHeadExample = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExampleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEnvironmentExample, "method 'onExampleClick'");
    viewEnvironmentExample = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExampleClick(v);
      }
    });
  }

  /**
   * A second unbind call fails with IllegalStateException because the first call nulled target.
   */
  @Override
  public void unbind() {
    ShopEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means activity code that runs after unbind finds null rather
    // than a view from the unbound layout.
    target.mTopbar = null;
    target.mCompName = null;
    target.mSimpleName = null;
    target.mDetailAddress = null;
    target.mPhone = null;
    target.mCategory = null;
    target.mAudi = null;
    target.tvShopMainBusiness = null;
    target.mStart = null;
    target.mEnd = null;
    target.mLogo = null;
    target.mDetail = null;
    target.mDetailVideo = null;
    target.mLogoImg = null;
    target.mDetailImg1 = null;
    target.mDetailImg2 = null;
    target.imageDetails = null;
    target.imageDetailsVideo = null;

    // Removing each listener drops the captured reference to the activity; the stored view is then
    // released too.
    viewDetailAddress.setOnClickListener(null);
    viewDetailAddress = null;
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewAudi.setOnClickListener(null);
    viewAudi = null;
    viewMainBusiness.setOnClickListener(null);
    viewMainBusiness = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewEnd.setOnClickListener(null);
    viewEnd = null;
    viewLogoImg.setOnClickListener(null);
    viewLogoImg = null;
    viewDetailImg1.setOnClickListener(null);
    viewDetailImg1 = null;
    viewDetailImg2.setOnClickListener(null);
    viewDetailImg2 = null;
    viewShopHeadExample.setOnClickListener(null);
    viewShopHeadExample = null;
    viewEnvironmentExample.setOnClickListener(null);
    viewEnvironmentExample = null;
  }
}
