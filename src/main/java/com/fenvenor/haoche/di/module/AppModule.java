/*
 * Supplies application-wide objects: the App passed to the constructor, the API service, account
 * and tool instances, an image-compression proxy service and a loading-dialog helper. Each
 * provides method is @Singleton, so a component that installs this module calls it at most once
 * and reuses the result.
 */
package com.fenvenor.haoche.di.module;

import com.lcw.library.imagepicker.compressimage.CompressImageProxy;
import com.lcw.library.imagepicker.compressimage.CompressImageProxyService;
import com.fenvenor.haoche.App;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.base.LoadingDialogHelper;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.ToolsHolder;
import com.fenvenor.haoche.util.converter.ResultConverterFactory;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    /**
     * Stored at construction and returned unchanged; if it is null, AppFactory throws when the App
     * is requested.
     */
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    @Singleton
    public HaocheApi provideConfig(){
        return ServiceFactory.getService();
    }
    @Provides
    @Singleton
    public App provideApp(){
        return app;
    }
    @Provides
    @Singleton
    public AccountManager provideUtil() {
        return AccountManager.getInstance();
    }

    @Provides
    @Singleton
    public CompressImageProxyService provideCompressProxyService() {
        CompressImageProxy compressImageProxy = new CompressImageProxy();
        compressImageProxy.setResultConverter(new ResultConverterFactory().creat());
        return compressImageProxy.getProxyService(CompressImageProxyService.class);
    }

    @Provides
    @Singleton
    public ToolsHolder provideToolsHolder() {
        return ToolsHolder.getInstance();
    }

    @Provides
    @Singleton
    public LoadingDialogHelper provideLoadingDialogHelper() {
        return new LoadingDialogHelper();
    }
}
