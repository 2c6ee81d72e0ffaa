/*
 * Builds the per-screen dependency graph on top of a parent AppComponent. A Builder collects a
 * BaseModule and that parent, and build() refuses to finish unless both are present. Each public
 * inject method hands its activity to a private helper. The helper first sets the App and
 * LoadingDialogHelper that every BaseActivity takes, pulled from the parent and null-checked. For
 * screens that have a presenter, it then sets a new one built by a create...Helper method around
 * the parent's HaocheApi. The call order is builder(), then setModule and setComponent in either
 * order, then build(), then any number of inject calls.
 */
package com.fenvenor.haoche.di;

import com.fenvenor.haoche.base.BaseActivity;
import com.fenvenor.haoche.base.BaseActivity_MembersInjector;
import com.fenvenor.haoche.di.module.BaseModule;
import com.fenvenor.haoche.di.module.BaseServiceFactory;
import com.fenvenor.haoche.presenter.NamePresenter;
import com.fenvenor.haoche.presenter.CaseListPresenter;
import com.fenvenor.haoche.presenter.VerifyPresenter;
import com.fenvenor.haoche.presenter.LoginPresenter2;
import com.fenvenor.haoche.presenter.LoginPresenter;
import com.fenvenor.haoche.presenter.PayPresenter;
import com.fenvenor.haoche.presenter.ShopInfoPresenter;
import com.fenvenor.haoche.presenter.RegisterPresenter;
import com.fenvenor.haoche.presenter.PhonePresenter;
import com.fenvenor.haoche.presenter.ShopApplyPresenter;
import com.fenvenor.haoche.ui.ForgetPasswordActivity;
import com.fenvenor.haoche.ui.ForgetPasswordInjector;
import com.fenvenor.haoche.ui.LoginActivity;
import com.fenvenor.haoche.ui.LoginActivity1;
import com.fenvenor.haoche.ui.LoginInjector;
import com.fenvenor.haoche.ui.RegisterActivity;
import com.fenvenor.haoche.ui.RegisterInjector;
import com.fenvenor.haoche.ui.b.experts.ExpertsApplyActivity;
import com.fenvenor.haoche.ui.b.order.PayZiXunOrdersActivity;
import com.fenvenor.haoche.ui.b.order.PayZiXunOrdersInjector;
import com.fenvenor.haoche.ui.b.others.MaintenancePayActivity;
import com.fenvenor.haoche.ui.b.others.MaintenancePayInjector;
import com.fenvenor.haoche.ui.b.others.epc.EPCBrandsListlActivity;
import com.fenvenor.haoche.ui.b.question.MyPostQuestionsActivity;
import com.fenvenor.haoche.ui.b.question.PostQuestionActivity;
import com.fenvenor.haoche.ui.b.question.PostQuestionInjector;
import com.fenvenor.haoche.ui.c.CWallActivity;
import com.fenvenor.haoche.ui.c.order.OrderDetailsActivity;
import com.fenvenor.haoche.ui.c.order.OrderDetailsInjector;
import com.fenvenor.haoche.ui.customer.order.serverorder.ServerOrderDetailActivity;
import com.fenvenor.haoche.ui.customer.order.serverorder.ServerOrderDetailInjector;
import com.fenvenor.haoche.ui.c.roadRescue.RoadRescueOrderActivity;
import com.fenvenor.haoche.ui.c.roadRescue.RoadRescueOrderInjector;
import com.fenvenor.haoche.ui.c.roadRescue.RoadRescuePaymentInjector;
import com.fenvenor.haoche.ui.c.roadRescue.RoadRescuePaymentMethodActivity;
import com.fenvenor.haoche.ui.store.PaymentMethodActivity;
import com.fenvenor.haoche.ui.store.PaymentMethodActivityMembersInjector;
import com.fenvenor.haoche.ui.store.StoreDetailActivity;
import com.fenvenor.haoche.ui.common.integral.IntegralDetailActivity;
import com.fenvenor.haoche.ui.common.integral.IntegralShopActivity;
import com.fenvenor.haoche.ui.common.pay.MMoneyInActivity;
import com.fenvenor.haoche.ui.common.pay.MMoneyInActivityMembersInjector;
import com.fenvenor.haoche.ui.common.setting.ChangePasswordActivity;
import com.fenvenor.haoche.ui.common.setting.ChangePasswordActivityMembersInjector;
import com.fenvenor.haoche.ui.common.setting.ModifyPhoneActivity;
import com.fenvenor.haoche.ui.common.setting.ModifyPhoneActivityMembersInjector;
import com.fenvenor.haoche.ui.m.activity.ShopApplyActivity;
import com.fenvenor.haoche.ui.m.activity.ShopApplyInjector;
import com.fenvenor.haoche.ui.m.activity.ShopEditActivity;
import com.fenvenor.haoche.ui.member.activity.project.AddMServerActivity;
import com.fenvenor.haoche.ui.member.activity.project.AddMServerInjector;
import com.fenvenor.haoche.ui.member.activity.project.MServerProgActivity;
import com.fenvenor.haoche.ui.m.activity.technicianInfo.AddMJishiActivity;
import com.fenvenor.haoche.ui.m.activity.technicianInfo.AddMJishiInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Keeps no presenter objects between calls. Injecting the same activity twice gives it two
 * different presenters, while App, LoadingDialogHelper and HaocheApi come back as whatever the
 * parent component returns each time.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Parent graph read on every injection. Never null after construction, because build() throws
   * before calling the constructor if it was not set.
   */
  private final AppComponent appComponent;

  /**
   * Filled once in initialize and never replaced. The DoubleCheck wrapper means the module value
   * would be created on the first get() and reused after that.
   */
  private Provider<BaseActivity> baseProvider;

  /**
   * Private, so build() is the only caller, and only after both Builder fields passed their null
   * checks. appComponent is copied before initialize runs; initialize itself reads only
   * builder.module.
   */
  private DaggerActivityComponent(Builder builder) {
    this.appComponent = builder.component;
    initialize(builder);
  }

  /**
   * The only way to obtain a Builder, since the Builder constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * New LoginPresenter per call; LoginActivity is its only consumer. If apiService() returns null,
   * checkNotNull throws a NullPointerException carrying the given message, so no presenter is ever
   * built around a null API.
   */
  private LoginPresenter createLoginHelper() {
    return new LoginPresenter(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * New RegisterPresenter per call; ForgetPasswordActivity is its only consumer.
   */
  private RegisterPresenter createForgetHelper() {
    return new RegisterPresenter(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * New NamePresenter per call; ChangePasswordActivity is its only consumer.
   */
  private NamePresenter createPasswordHelper() {
    return new NamePresenter(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * New PhonePresenter per call. Its only consumer is ModifyPhoneActivity, whatever the method
   * name suggests.
   */
  private PhonePresenter createSettingHelper() {
    return new PhonePresenter(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * New VerifyPresenter per call; AddMJishiActivity is its only consumer.
   */
  private VerifyPresenter createActivityHelper() {
    return new VerifyPresenter(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * New LoginPresenter2 per call; RegisterActivity is its only consumer.
   */
  private LoginPresenter2 createUserHelper() {
    return new LoginPresenter2(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * New PayPresenter per call. Eight screens take it: server order detail, road rescue order,
   * road rescue payment, order details, consulting orders, money-in, payment method and
   * maintenance pay. Each screen gets its own instance, so presenter state is never shared between
   * them.
   */
  private PayPresenter createPayHelper() {
    return new PayPresenter(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * New CaseListPresenter per call; AddMServerActivity is its only consumer.
   */
  private CaseListPresenter createServerHelper() {
    return new CaseListPresenter(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * New ShopInfoPresenter per call; PostQuestionActivity is its only consumer.
   */
  private ShopInfoPresenter createQuestionHelper() {
    return new ShopInfoPresenter(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * New ShopApplyPresenter per call; ShopApplyActivity is its only consumer. Like the other
   * create...Helper methods, it takes its HaocheApi from the parent, so this presenter shares that
   * API object with every other presenter built here.
   */
  private ShopApplyPresenter createShopHelper() {
    return new ShopApplyPresenter(
        Preconditions.checkNotNull(
            appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * DoubleCheck.provider memoizes the factory's result with locking. The BaseModule method then
   * runs at most once per component, even if two threads call get() together, and nothing is
   * created until the first get().
   */
  private void initialize(final Builder builder) {
    this.baseProvider = DoubleCheck.provider(BaseServiceFactory.create(builder.module));
  }

  /**
   * Each public inject method forwards to a private inject...Members helper and ignores the
   * returned instance. The helper writes fields into the passed object in place, so the caller's
   * reference is already injected when this returns.
   */
  @Override
  public void injectIntegralDetail(IntegralDetailActivity target) {
    injectIntegralDetailMembers(target);
  }

  @Override
  public void injectShopApply(ShopApplyActivity target) {
    injectShopApplyMembers(target);
  }

  @Override
  public void injectChangePassword(ChangePasswordActivity target) {
    injectChangePasswordMembers(target);
  }

  @Override
  public void injectModifyPhone(ModifyPhoneActivity target) {
    injectModifyPhoneMembers(target);
  }

  @Override
  public void injectCWall(CWallActivity target) {
    injectCWallMembers(target);
  }

  @Override
  public void injectMServerProg(MServerProgActivity target) {
    injectMServerProgMembers(target);
  }

  @Override
  public void injectShopEdit(ShopEditActivity target) {
    injectShopEditMembers(target);
  }

  @Override
  public void injectServerOrderDetail(ServerOrderDetailActivity target) {
    injectServerOrderDetailMembers(target);
  }

  @Override
  public void injectPostQuestion(PostQuestionActivity target) {
    injectPostQuestionMembers(target);
  }

  @Override
  public void injectRoadRescueOrder(RoadRescueOrderActivity target) {
    injectRoadRescueOrderMembers(target);
  }

  @Override
  public void injectRegister(RegisterActivity target) {
    injectRegisterMembers(target);
  }

  @Override
  public void injectEPCBrandsList(EPCBrandsListlActivity target) {
    injectEPCBrandsListMembers(target);
  }

  @Override
  public void injectMyPostQuestions(MyPostQuestionsActivity target) {
    injectMyPostQuestionsMembers(target);
  }

  @Override
  public void injectIntegralShop(IntegralShopActivity target) {
    injectIntegralShopMembers(target);
  }

  @Override
  public void injectLogin1(LoginActivity1 target) {
    injectLogin1Members(target);
  }

  @Override
  public void injectStoreDetail(StoreDetailActivity target) {
    injectStoreDetailMembers(target);
  }

  @Override
  public void injectPayZiXunOrders(PayZiXunOrdersActivity target) {
    injectPayZiXunOrdersMembers(target);
  }

  @Override
  public void injectAddMJishi(AddMJishiActivity target) {
    injectAddMJishiMembers(target);
  }

  @Override
  public void injectLogin(LoginActivity target) {
    injectLoginMembers(target);
  }

  /**
   * Sets only the two BaseActivity fields. A subclass such as LoginActivity passed through this
   * method gets no presenter, because the method takes the BaseActivity type and never checks the
   * runtime class.
   */
  @Override
  public void injectBaseActivity(BaseActivity target) {
    injectBaseMembers(target);
  }

  @Override
  public void injectOrderDetails(OrderDetailsActivity target) {
    injectOrderDetailsMembers(target);
  }

  @Override
  public void injectRoadRescuePaymentMethod(RoadRescuePaymentMethodActivity target) {
    injectRoadRescuePaymentMethodMembers(target);
  }

  @Override
  public void injectMMoneyIn(MMoneyInActivity target) {
    injectMMoneyInMembers(target);
  }

  @Override
  public void injectExpertsApply(ExpertsApplyActivity target) {
    injectExpertsApplyMembers(target);
  }

  @Override
  public void injectPaymentMethod(PaymentMethodActivity target) {
    injectPaymentMethodMembers(target);
  }

  @Override
  public void injectMaintenancePay(MaintenancePayActivity target) {
    injectMaintenancePayMembers(target);
  }

  @Override
  public void injectForgetPassword(ForgetPasswordActivity target) {
    injectForgetPasswordMembers(target);
  }

  @Override
  public void injectAddMServer(AddMServerActivity target) {
    injectAddMServerMembers(target);
  }

  /**
   * Base fields only; this screen gets no presenter. App is set before LoadingDialogHelper in
   * every helper here. Since app() reads a memoized provider in the parent, every activity
   * injected by one parent receives the same App object.
   */
  private IntegralDetailActivity injectIntegralDetailMembers(IntegralDetailActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    // baseService() also reads a memoized provider in the parent, so all screens injected through
    // the same parent share one LoadingDialogHelper instance.
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The presenter is set after the base fields. If apiService() is null, the NullPointerException
   * is thrown while the App and LoadingDialogHelper are already set, leaving the activity partly
   * injected.
   */
  private ShopApplyActivity injectShopApplyMembers(ShopApplyActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // ShopApplyInjector writes the presenter field; a new ShopApplyPresenter is built for this
    // call only.
    ShopApplyInjector.injectPresenter(instance, createShopHelper());
    return instance;
  }

  /**
   * Base fields, then a new NamePresenter built around the parent's HaocheApi.
   */
  private ChangePasswordActivity injectChangePasswordMembers(ChangePasswordActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // ChangePasswordActivity receives a NamePresenter.
    ChangePasswordActivityMembersInjector.injectPresenter(instance, createPasswordHelper());
    return instance;
  }

  /**
   * Base fields, then a new PhonePresenter. Each injection of a ModifyPhoneActivity gets its own
   * presenter object.
   */
  private ModifyPhoneActivity injectModifyPhoneMembers(ModifyPhoneActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // ModifyPhoneActivity takes the PhonePresenter, not a presenter named after the screen.
    ModifyPhoneActivityMembersInjector.injectPresenter(instance, createSettingHelper());
    return instance;
  }

  /**
   * Base fields only; CWallActivity receives no presenter from this component.
   */
  private CWallActivity injectCWallMembers(CWallActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields only; MServerProgActivity receives no presenter, unlike AddMServerActivity.
   */
  private MServerProgActivity injectMServerProgMembers(MServerProgActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields only. ShopEditActivity does not receive the ShopApplyPresenter that
   * ShopApplyActivity gets.
   */
  private ShopEditActivity injectShopEditMembers(ShopEditActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields, then a PayPresenter through ServerOrderDetailInjector.
   */
  private ServerOrderDetailActivity injectServerOrderDetailMembers(
      ServerOrderDetailActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // ServerOrderDetailActivity is given a PayPresenter, its own separate instance.
    ServerOrderDetailInjector.injectPresenter(instance, createPayHelper());
    return instance;
  }

  /**
   * Base fields, then a ShopInfoPresenter from createQuestionHelper, set through
   * PostQuestionInjector.
   */
  private PostQuestionActivity injectPostQuestionMembers(PostQuestionActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    PostQuestionInjector.injectPresenter(instance, createQuestionHelper());
    return instance;
  }

  /**
   * Base fields, then a PayPresenter. If both road rescue screens are open, each holds its own
   * presenter, so payment state kept in one is not visible in the other.
   */
  private RoadRescueOrderActivity injectRoadRescueOrderMembers(RoadRescueOrderActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // RoadRescueOrderActivity also receives its own PayPresenter.
    RoadRescueOrderInjector.injectPresenter(instance, createPayHelper());
    return instance;
  }

  /**
   * RegisterActivity is given a LoginPresenter2 from createUserHelper, while
   * ForgetPasswordActivity is the screen that receives the RegisterPresenter.
   */
  private RegisterActivity injectRegisterMembers(RegisterActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    RegisterInjector.injectPresenter(instance, createUserHelper());
    return instance;
  }

  /**
   * Base fields only; EPCBrandsListlActivity receives no presenter.
   */
  private EPCBrandsListlActivity injectEPCBrandsListMembers(EPCBrandsListlActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields only. MyPostQuestionsActivity does not get the ShopInfoPresenter that
   * PostQuestionActivity receives.
   */
  private MyPostQuestionsActivity injectMyPostQuestionsMembers(MyPostQuestionsActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields only; IntegralShopActivity receives no presenter, the same as
   * IntegralDetailActivity.
   */
  private IntegralShopActivity injectIntegralShopMembers(IntegralShopActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields only. Unlike LoginActivity, LoginActivity1 is not given a LoginPresenter by this
   * component.
   */
  private LoginActivity1 injectLogin1Members(LoginActivity1 instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields only; StoreDetailActivity receives no presenter.
   */
  private StoreDetailActivity injectStoreDetailMembers(StoreDetailActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields, then a new PayPresenter through PayZiXunOrdersInjector.
   */
  private PayZiXunOrdersActivity injectPayZiXunOrdersMembers(PayZiXunOrdersActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    PayZiXunOrdersInjector.injectPresenter(instance, createPayHelper());
    return instance;
  }

  /**
   * Base fields, then a VerifyPresenter from createActivityHelper.
   */
  private AddMJishiActivity injectAddMJishiMembers(AddMJishiActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // AddMJishiActivity is given a VerifyPresenter.
    AddMJishiInjector.injectPresenter(instance, createActivityHelper());
    return instance;
  }

  /**
   * Base fields, then a new LoginPresenter through LoginInjector. It is the only screen that
   * receives this presenter type.
   */
  private LoginActivity injectLoginMembers(LoginActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    LoginInjector.injectPresenter(instance, createLoginHelper());
    return instance;
  }

  /**
   * Works on any BaseActivity and writes just the App and LoadingDialogHelper fields, the same two
   * steps that open every other helper.
   */
  private BaseActivity injectBaseMembers(BaseActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields, then a new PayPresenter through OrderDetailsInjector.
   */
  private OrderDetailsActivity injectOrderDetailsMembers(OrderDetailsActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    OrderDetailsInjector.injectPresenter(instance, createPayHelper());
    return instance;
  }

  /**
   * Base fields, then a PayPresenter through RoadRescuePaymentInjector.
   */
  private RoadRescuePaymentMethodActivity injectRoadRescuePaymentMethodMembers(
      RoadRescuePaymentMethodActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // RoadRescuePaymentMethodActivity receives its own PayPresenter, separate from the one
    // given to RoadRescueOrderActivity.
    RoadRescuePaymentInjector.injectPresenter(instance, createPayHelper());
    return instance;
  }

  /**
   * Base fields, then a PayPresenter. This screen's injector exposes injectPayMoneypresenter
   * rather than injectPresenter, so the setter name differs from most other screens.
   */
  private MMoneyInActivity injectMMoneyInMembers(MMoneyInActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // MMoneyInActivityMembersInjector writes the PayPresenter field through
    // injectPayMoneypresenter.
    MMoneyInActivityMembersInjector.injectPayMoneypresenter(instance, createPayHelper());
    return instance;
  }

  /**
   * Base fields only; ExpertsApplyActivity receives no presenter.
   */
  private ExpertsApplyActivity injectExpertsApplyMembers(ExpertsApplyActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base fields, then a PayPresenter through injectPayMoneypresenter, the same setter name that
   * MMoneyInActivity's injector uses.
   */
  private PaymentMethodActivity injectPaymentMethodMembers(PaymentMethodActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // PaymentMethodActivityMembersInjector receives a new PayPresenter built for this call only.
    PaymentMethodActivityMembersInjector.injectPayMoneypresenter(instance, createPayHelper());
    return instance;
  }

  /**
   * Base fields, then a new PayPresenter through MaintenancePayInjector.
   */
  private MaintenancePayActivity injectMaintenancePayMembers(MaintenancePayActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    MaintenancePayInjector.injectPresenter(instance, createPayHelper());
    return instance;
  }

  /**
   * Base fields, then a RegisterPresenter from createForgetHelper. It is the only screen that
   * receives this presenter type.
   */
  private ForgetPasswordActivity injectForgetPasswordMembers(ForgetPasswordActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    ForgetPasswordInjector.injectPresenter(instance, createForgetHelper());
    return instance;
  }

  private AddMServerActivity injectAddMServerMembers(AddMServerActivity instance) {
    BaseActivity_MembersInjector.injectApp(
        instance,
        Preconditions.checkNotNull(
            appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectLoadingDialogHelper(
        instance,
        Preconditions.checkNotNull(
            appComponent.baseService(),
            "Cannot return null from a non-@Nullable component method"));
    // AddMServerActivity receives a CaseListPresenter.
    AddMServerInjector.injectPresenter(instance, createServerHelper());
    return instance;
  }

  /**
   * Collects the two inputs. Each setter rejects null at once with a NullPointerException, and
   * build() separately throws for a field that was never set.
   */
  public static final class Builder {
    private BaseModule module;

    private AppComponent component;

    private Builder() {}

    /**
     * Calling this again replaces the stored module; only the last value counts.
     */
    public Builder setModule(BaseModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Calling this again replaces the stored parent; only the last value counts.
     */
    public Builder setComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * The module is checked before the component. With neither set, the message is
     * "com.fenvenor.haoche.di.module.BaseModule must be set". With only setModule called, the
     * message names AppComponent.
     */
    public ActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException(BaseModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Each call builds a separate component with its own memoized provider. The constructor
      // reads both Builder fields right away, so setter calls made after build() do not change a
      // component that already exists.
      return new DaggerActivityComponent(this);
    }
  }
}
