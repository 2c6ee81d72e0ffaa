package com.fenvenor.haoche.di.module;

import com.fenvenor.haoche.base.BaseFragment;

import dagger.Module;

/**
 * Has no provider methods, so it contributes no bindings.
 */
@Module
public class DependencyModule {
    // The fragment argument is not kept.
    public DependencyModule(BaseFragment baseFragment) {

    }
}
