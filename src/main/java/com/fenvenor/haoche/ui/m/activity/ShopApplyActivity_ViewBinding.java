/*
 * Binds the views of a shop application form to a ShopApplyActivity and sends their taps to two
 * handlers on it. The image slots, the commit button and the business scope text each get a field
 * on the activity and a debounced call to onClick. The four example labels have no field and call
 * onExampleClick. The top bar, the contact and phone text, the qualification spinner and the
 * environment views are bound as fields only. Each clicked view is also kept in a private field so
 * unbind can detach its listener, and unbind throws if it is called a second time.
 */
package com.fenvenor.haoche.ui.m.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.TopBar;

public class ShopApplyActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is the guard against unbinding twice.
   */
  private ShopApplyActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can clear it.
   * Views bound without a listener have no field here.
   */
  private View viewIdCardFront;

  private View viewIdCardBack;

  private View viewBusinessLicense;

  private View viewShopHead;

  private View viewLounge;

  private View viewRoadTransportPermit;

  private View viewWorkshop;

  private View viewShopCommit;

  private View viewMainBusinessScope;

  /**
   * For the four example labels these fields are the only references this binding keeps, since the
   * activity has no field for them.
   */
  private View viewShopHeadExample;

  private View viewLoungeExample;

  private View viewWorkshopExample;

  private View viewEnvironmentExample;

  public ShopApplyActivity_ViewBinding(final ShopApplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws instead of returning null when the id is absent or the view
    // has another type. So every activity field assigned in this constructor is non-null once it
    // returns.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", TopBar.class);
    target.mContactPerson = Utils.findRequiredViewAsType(source, R.id.tv_shop_apply_contactPerson, "field 'mContactPerson'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_shop_apply_phone, "field 'mPhone'", TextView.class);
    // The lookup is done in two steps, find then cast, because the same untyped view is also
    // needed for the listener and for viewIdCardFront.
    view = Utils.findRequiredView(source, R.id.img_m_shopapply_idcard_front, "field 'mIdCardFront' and method 'onClick'");
    target.mIdCardFront = Utils.castView(view, R.id.img_m_shopapply_idcard_front, "field 'mIdCardFront'", ImageView.class);
    viewIdCardFront = view;
    // The debounce drops a click that follows another too quickly, so one tap on an image slot
    // gives one onClick call. The listener captures target, so it must be removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_m_shopapply_idcard_back, "field 'mIdCardBack' and method 'onClick'");
    target.mIdCardBack = Utils.castView(view, R.id.img_m_shopapply_idcard_back, "field 'mIdCardBack'", ImageView.class);
    viewIdCardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_m_shopapply_businessLicense, "field 'mBusinessLicense' and method 'onClick'");
    target.mBusinessLicense = Utils.castView(view, R.id.img_m_shopapply_businessLicense, "field 'mBusinessLicense'", ImageView.class);
    viewBusinessLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_m_shopapply_shopHead, "field 'mShopHead' and method 'onClick'");
    target.mShopHead = Utils.castView(view, R.id.img_m_shopapply_shopHead, "field 'mShopHead'", ImageView.class);
    viewShopHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_m_shopapply_lounge, "field 'mLounge' and method 'onClick'");
    target.mLounge = Utils.castView(view, R.id.img_m_shopapply_lounge, "field 'mLounge'", ImageView.class);
    viewLounge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_m_shopapply_workshop, "field 'mWorkshop' and method 'onClick'");
    target.mWorkshop = Utils.castView(view, R.id.img_m_shopapply_workshop, "field 'mWorkshop'", ImageView.class);
    viewWorkshop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The spinner gets no listener here, so any handling of its selection has to be set up by the
    // activity itself.
    target.mServiceQualification = Utils.findRequiredViewAsType(source, R.id.spinner_m_shop_apply_serviceQualification, "field 'mServiceQualification'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.img_m_shopapply_RoadTransportPermit, "field 'mRoadTransportPermit' and method 'onClick'");
    target.mRoadTransportPermit = Utils.castView(view, R.id.img_m_shopapply_RoadTransportPermit, "field 'mRoadTransportPermit'", ImageView.class);
    viewRoadTransportPermit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The commit button calls the same onClick as the image slots, so the activity's handler has
    // to tell them apart by the view it is given.
    view = Utils.findRequiredView(source, R.id.tv_shop_apply_commit, "field 'mShopCommit' and method 'onClick'");
    target.mShopCommit = Utils.castView(view, R.id.tv_shop_apply_commit, "field 'mShopCommit'", TextView.class);
    viewShopCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The business scope text is bound the same way as the image slots: an activity field plus a
    // debounced onClick listener.
    view = Utils.findRequiredView(source, R.id.tvMainBusinessScope, "field 'tvMainBusinessScope' and method 'onClick'");
    target.tvMainBusinessScope = Utils.castView(view, R.id.tvMainBusinessScope, "field 'tvMainBusinessScope'", TextView.class);
    viewMainBusinessScope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two environment views are fields only; neither gets a listener from this binding.
    target.storeEnvironment = Utils.findRequiredViewAsType(source, R.id.storeEnvironment, "field 'storeEnvironment'", TextView.class);
    target.environmentList = Utils.findRequiredViewAsType(source, R.id.environmentList, "field 'environmentList'", AddImageRecyclerView.class);
    // Only a listener is attached. The description string names just the method, since there is no
    // field to assign.
    view = Utils.findRequiredView(source, R.id.tvShopHeadExample, "method 'onExampleClick'");
    viewShopHeadExample = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExampleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLoungeExample, "method 'onExampleClick'");
    viewLoungeExample = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExampleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWorkshopExample, "method 'onExampleClick'");
    viewWorkshopExample = view;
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
   * unbind is one-shot: the first call nulls target, so any later call fails the check below with
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ShopApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step so the guard above trips on every later call.
    this.target = null;

    // Nulling the activity's view fields means activity code that runs after unbind sees null
    // rather than a view from the unbound layout.
    target.mTopbar = null;
    target.mContactPerson = null;
    target.mPhone = null;
    target.mIdCardFront = null;
    target.mIdCardBack = null;
    target.mBusinessLicense = null;
    target.mShopHead = null;
    target.mLounge = null;
    target.mWorkshop = null;
    target.mServiceQualification = null;
    target.mRoadTransportPermit = null;
    target.mShopCommit = null;
    target.tvMainBusinessScope = null;
    target.storeEnvironment = null;
    target.environmentList = null;

    // Each listener captures target, so detaching it removes the view's path back to the activity;
    // the stored view reference is then dropped as well.
    viewIdCardFront.setOnClickListener(null);
    viewIdCardFront = null;
    viewIdCardBack.setOnClickListener(null);
    viewIdCardBack = null;
    viewBusinessLicense.setOnClickListener(null);
    viewBusinessLicense = null;
    viewShopHead.setOnClickListener(null);
    viewShopHead = null;
    viewLounge.setOnClickListener(null);
    viewLounge = null;
    viewWorkshop.setOnClickListener(null);
    viewWorkshop = null;
    viewRoadTransportPermit.setOnClickListener(null);
    viewRoadTransportPermit = null;
    viewShopCommit.setOnClickListener(null);
    viewShopCommit = null;
    viewMainBusinessScope.setOnClickListener(null);
    viewMainBusinessScope = null;
    viewShopHeadExample.setOnClickListener(null);
    viewShopHeadExample = null;
    viewLoungeExample.setOnClickListener(null);
    viewLoungeExample = null;
    viewWorkshopExample.setOnClickListener(null);
    viewWorkshopExample = null;
    viewEnvironmentExample.setOnClickListener(null);
    viewEnvironmentExample = null;
  }
}
