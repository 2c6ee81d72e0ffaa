/*
 * Static setters that each write one @Inject field of a BaseActivity, with @InjectedFieldSignature
 * naming the field filled; sharing the package lets them reach the package-private
 * loadingDialogHelper.
 */
package com.fenvenor.haoche.base;

import com.fenvenor.haoche.App;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class BaseActivity_MembersInjector {

    @InjectedFieldSignature("com.fenvenor.haoche.base.BaseActivity.app")
    public static void injectApp(BaseActivity instance, App app) {
        instance.app = app;
    }

    @InjectedFieldSignature("com.fenvenor.haoche.base.BaseActivity.loadingDialogHelper")
    public static void injectLoadingDialogHelper(BaseActivity instance, LoadingDialogHelper loadingDialogHelper) {
        instance.loadingDialogHelper = loadingDialogHelper;
    }
}
