/*
 * Implements AppComponent2 by wiring each fragment's members from the parent AppComponent. Every
 * private injector sets the BaseFragment app and loading-dialog fields, and three of them also set
 * a presenter built by a newXPresenter method. The only shared state is the parent component, so
 * all values are read from its provision methods at injection time and nothing is cached here.
 * Builder must receive the parent through dependencies before build, and each public interface
 * method just forwards to its private injector.
 */
package com.fenvenor.haoche.di;

import com.fenvenor.haoche.base.BaseFragment;
import com.fenvenor.haoche.base.BaseFragment_MembersInjector;
import com.fenvenor.haoche.di.module.DependencyModule;
import com.fenvenor.haoche.presenter.CaseListPresenter;
import com.fenvenor.haoche.presenter.HomePresenter;
import com.fenvenor.haoche.presenter.ProjectPresenter;
import com.fenvenor.haoche.ui.b.anli.CaseListFragment;
import com.fenvenor.haoche.ui.b.others.MaintenanceListFragment;
import com.fenvenor.haoche.ui.b.question.QuestionListFragment;
import com.fenvenor.haoche.ui.company.main.HomeFragment;
import com.fenvenor.haoche.ui.company.main.CHomeFragmentInjector;
import com.fenvenor.haoche.ui.c.order.OrderListFragment;
import com.fenvenor.haoche.ui.store.StoreListFragmentMembersInjector;
import com.fenvenor.haoche.ui.store.StoreServiceFragmentMembersInjector;
import com.fenvenor.haoche.ui.store.StoreListFragment;
import com.fenvenor.haoche.ui.store.StoreTabFragment;

import dagger.internal.Preconditions;

public final class DaggerAppComponent2 implements AppComponent2 {
  /**
   * Parent component that supplies app(), baseService() and apiService(). It is queried on every
   * injection rather than copied into local providers.
   */
  private final AppComponent appComponent;

  /**
   * Private, so instances come only from Builder.build, which has already checked that the parent
   * is set.
   */
  private DaggerAppComponent2(AppComponent appComponent) {
    this.appComponent = appComponent;


  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a fresh presenter around the parent's API service, so two HomeFragments
   * injected from this component get separate presenters. A null service throws
   * NullPointerException with the given message.
   */
  private HomePresenter newHomePresenter() {
    return new HomePresenter(Preconditions.checkNotNull(appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used by injectStoreList for StoreListFragment, not for CaseListFragment, which gets no
   * presenter from this component.
   */
  private CaseListPresenter newCaseListPresenter() {
    return new CaseListPresenter(Preconditions.checkNotNull(appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectStore, for StoreTabFragment.
   */
  private ProjectPresenter newProjectPresenter() {
    return new ProjectPresenter(Preconditions.checkNotNull(appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The parameter's declared type is BaseFragment, so only the two base members are set, whatever
   * subclass is passed.
   */
  private BaseFragment injectBase(BaseFragment instance) {

    BaseFragment_MembersInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.app(), "Cannot return null from a non-@Nullable component method"));

    // The loading-dialog-helper member is filled from the parent's baseService(). A null from
    // either provision method throws NullPointerException before the fragment is returned.
    BaseFragment_MembersInjector.injectLoadingDialogHelper(instance, Preconditions.checkNotNull(appComponent.baseService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private HomeFragment injectMain(HomeFragment instance) {
    BaseFragment_MembersInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectLoadingDialogHelper(instance, Preconditions.checkNotNull(appComponent.baseService(), "Cannot return null from a non-@Nullable component method"));
        // The presenter is set after the base members, the same superclass-first order used by
        // each injector that adds a presenter.
        CHomeFragmentInjector.injectPresenter(instance, newHomePresenter());
    return instance;
  }

  /**
   * The home2 HomeFragment receives the base members only.
   */
  private com.fenvenor.haoche.ui.home2.HomeFragment injectHome2(com.fenvenor.haoche.ui.home2.HomeFragment instance) {
    BaseFragment_MembersInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.app(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectLoadingDialogHelper(instance, Preconditions.checkNotNull(appComponent.baseService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }


  /**
   * Like the next three injectors, this sets only the base members and returns the same instance
   * it was given.
   */
  private MaintenanceListFragment injectOthers(MaintenanceListFragment instance) {

    BaseFragment_MembersInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.app(), "Cannot return null from a non-@Nullable component method"));

    BaseFragment_MembersInjector.injectLoadingDialogHelper(instance, Preconditions.checkNotNull(appComponent.baseService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CaseListFragment injectAnli(CaseListFragment instance) {

    BaseFragment_MembersInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.app(), "Cannot return null from a non-@Nullable component method"));

    BaseFragment_MembersInjector.injectLoadingDialogHelper(instance, Preconditions.checkNotNull(appComponent.baseService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private QuestionListFragment injectQuestion(QuestionListFragment instance) {

    BaseFragment_MembersInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.app(), "Cannot return null from a non-@Nullable component method"));

    BaseFragment_MembersInjector.injectLoadingDialogHelper(instance, Preconditions.checkNotNull(appComponent.baseService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private OrderListFragment injectOrder(OrderListFragment instance) {

    BaseFragment_MembersInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.app(), "Cannot return null from a non-@Nullable component method"));

    BaseFragment_MembersInjector.injectLoadingDialogHelper(instance, Preconditions.checkNotNull(appComponent.baseService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private StoreListFragment injectStoreList(StoreListFragment instance) {


    BaseFragment_MembersInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.app(), "Cannot return null from a non-@Nullable component method"));

    BaseFragment_MembersInjector.injectLoadingDialogHelper(instance, Preconditions.checkNotNull(appComponent.baseService(), "Cannot return null from a non-@Nullable component method"));

    // StoreListFragment's presenter is a new CaseListPresenter, built for each injection.
    StoreListFragmentMembersInjector.injectPresenter(instance, newCaseListPresenter());
    return instance;
  }

  private StoreTabFragment injectStore(StoreTabFragment instance) {


    BaseFragment_MembersInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.app(), "Cannot return null from a non-@Nullable component method"));

    BaseFragment_MembersInjector.injectLoadingDialogHelper(instance, Preconditions.checkNotNull(appComponent.baseService(), "Cannot return null from a non-@Nullable component method"));

    // StoreTabFragment's presenter is set through StoreServiceFragmentMembersInjector with a new
    // ProjectPresenter.
    StoreServiceFragmentMembersInjector.injectPresenter(instance, newProjectPresenter());
    return instance;
  }

  /**
   * Each public method below delegates to one private injector and drops its return value; the
   * fragment is changed in place.
   */
  @Override
  public void injectQuestionFragment(QuestionListFragment fragment) {
    injectQuestion(fragment);
  }

  @Override
  public void injectOthersFragment(MaintenanceListFragment fragment) {
    injectOthers(fragment);
  }

  @Override
  public void injectBaseActivity(BaseFragment fragment) {
    injectBase(fragment);
  }

  @Override
  public void injectStoreActivity(StoreTabFragment fragment) {
    injectStore(fragment);
  }

  @Override
  public void injectOrderFragment(OrderListFragment fragment) {
    injectOrder(fragment);
  }

  @Override
  public void injectMainFragment(HomeFragment fragment) {
    injectMain(fragment);
  }

  @Override
  public void injectAnliFragment(CaseListFragment fragment) {
    injectAnli(fragment);
  }

  @Override
  public void injectHome2Fragment(com.fenvenor.haoche.ui.home2.HomeFragment fragment) {
    injectHome2(fragment);
  }

  @Override
  public void injectStoreListFragment(StoreListFragment fragment) {
    injectStoreList(fragment);
  }

  /**
   * Collects the parent component. Each build call returns a new component, and components built
   * from one builder share the same parent.
   */
  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    /**
     * Required; null throws NullPointerException here, not later at build.
     */
    public Builder dependencies(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    // No-op: the module instance is not used by this component.
    @Deprecated
    public Builder module(DependencyModule module) {
      // Null still throws NullPointerException, even though the value is then dropped.
      Preconditions.checkNotNull(module);
      return this;
    }

    public AppComponent2 build() {
      // Throws IllegalStateException if dependencies was never called, for example
      // builder().build() alone.
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DaggerAppComponent2(component);
    }
  }
}
