/*
 * Builds the app-wide graph from one AppModule. initialize wraps each module factory in a
 * DoubleCheck provider, so each object is created on its first get() and then reused for the life
 * of this component. app(), apiService() and baseService() hand those reused objects to child
 * graphs such as DaggerActivityComponent. injectApp gives App its AccountManager, and
 * injectAccountManager gives that manager the same HaocheApi that apiService() returns.
 */
package com.fenvenor.haoche.di;

import com.lcw.library.imagepicker.compressimage.CompressImageProxyService;
import com.fenvenor.haoche.App;
import com.fenvenor.haoche.AppMembersInjector;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.base.LoadingDialogHelper;
import com.fenvenor.haoche.di.module.AppFactory;
import com.fenvenor.haoche.di.module.AppModule;
import com.fenvenor.haoche.di.module.CompressProxyServiceFactory;
import com.fenvenor.haoche.di.module.ConfigFactory;
import com.fenvenor.haoche.di.module.LoadingDialogHelperFactory;
import com.fenvenor.haoche.di.module.ToolsHolderFactory;
import com.fenvenor.haoche.di.module.UtilFactory;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.AccountManagerMembersInjector;
import com.fenvenor.haoche.util.ToolsHolder;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every provider here is memoized per component instance. Building a second DaggerAppComponent
 * produces a second App, HaocheApi and LoadingDialogHelper.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<App> appProvider;

  private Provider<LoadingDialogHelper> dataStoreProvider;

  private Provider<ToolsHolder> utilProvider;

  private Provider<AccountManager> helperProvider;

  private Provider<HaocheApi> apiProvider;

  private Provider<CompressImageProxyService> imageCompressorProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these assignments creates nothing, because each factory runs only on its first
   * get().
   */
  private void initialize(final Builder builder) {
    this.helperProvider = DoubleCheck.provider(UtilFactory.create(builder.module));
    this.apiProvider = DoubleCheck.provider(ConfigFactory.create(builder.module));
    this.appProvider = DoubleCheck.provider(AppFactory.create(builder.module));
    this.dataStoreProvider = DoubleCheck.provider(LoadingDialogHelperFactory.create(builder.module));
    this.utilProvider = DoubleCheck.provider(ToolsHolderFactory.create(builder.module));
    this.imageCompressorProvider =
        DoubleCheck.provider(CompressProxyServiceFactory.create(builder.module));
  }

  // ToolsHolder has no members to inject
  @Override
  public void injectToolsHolder(ToolsHolder target) {}

  @Override
  public App app() {
    return appProvider.get();
  }

  /**
   * Returns the same HaocheApi on every call, so all presenters built by the activity component
   * share it.
   */
  @Override
  public HaocheApi apiService() {
    return apiProvider.get();
  }

  @Override
  public LoadingDialogHelper baseService() {
    return dataStoreProvider.get();
  }

  private App injectAppMembers(App instance) {
    AppMembersInjector.injectAccountManager(instance, helperProvider.get());
    return instance;
  }

  @Override
  public void injectApp(App app) {
    injectAppMembers(app);
  }

  /**
   * Uses apiProvider, so the AccountManager and every presenter share one HaocheApi.
   */
  private AccountManager injectHelperMembers(AccountManager instance) {
    AccountManagerMembersInjector.injectApiService(instance, apiProvider.get());
    return instance;
  }

  @Override
  public void injectAccountManager(AccountManager helper) {
    injectHelperMembers(helper);
  }

  public static final class Builder {
    private AppModule module;

    private Builder() {}

    public Builder setModule(AppModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Throws IllegalStateException naming AppModule when setModule was never called.
     */
    public AppComponent build() {
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
