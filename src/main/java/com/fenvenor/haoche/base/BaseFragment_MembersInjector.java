/*
 * Static setters that each write one @Inject field of a BaseFragment, with @InjectedFieldSignature
 * naming the field filled; sharing the package lets them reach the package-private
 * loadingDialogHelper.
 */
package com.fenvenor.haoche.base;

import com.fenvenor.haoche.App;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class BaseFragment_MembersInjector {

    @InjectedFieldSignature("com.fenvenor.haoche.base.BaseFragment.app")
    public static void injectApp(BaseFragment instance, App app) {
        instance.app = app;
    }

    @InjectedFieldSignature("com.fenvenor.haoche.base.BaseFragment.loadingDialogHelper")
    public static void injectLoadingDialogHelper(BaseFragment instance, LoadingDialogHelper loadingDialogHelper) {
        instance.loadingDialogHelper = loadingDialogHelper;
    }
}
