/*
 * Exposes the BaseActivity given to the constructor as an unscoped binding, returned on every
 * request.
 */
package com.fenvenor.haoche.di.module;

import com.fenvenor.haoche.base.BaseActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class BaseModule {
    BaseActivity baseService;

    public BaseModule(BaseActivity baseService) {
        this.baseService = baseService;
    }

    @Provides
    public BaseActivity provideBaseService() {
        return baseService;
    }

}
