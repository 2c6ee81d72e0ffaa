/*
 * Declares the app-wide Dagger component built from AppModule. Its provision methods expose the
 * API service, loading-dialog helper and App to dependent components, and its inject methods fill
 * @Inject members of App, AccountManager and ToolsHolder.
 */
package com.fenvenor.haoche.di;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.base.LoadingDialogHelper;
import com.fenvenor.haoche.di.module.AppModule;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.ToolsHolder;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class,})
public interface AppComponent {

    HaocheApi apiService();

    LoadingDialogHelper baseService();

    App app();

    void injectApp(App app);

    void injectAccountManager(AccountManager accountManager);

    void injectToolsHolder(ToolsHolder toolsHolder);
}
