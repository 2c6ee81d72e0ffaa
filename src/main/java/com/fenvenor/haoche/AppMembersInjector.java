/*
 * Sets App's accountManager field from outside the class, and this direct assignment needs that
 * field to stay non-private.
 */
package com.fenvenor.haoche;

import com.fenvenor.haoche.util.AccountManager;

import dagger.internal.InjectedFieldSignature;

public final class AppMembersInjector {
    @InjectedFieldSignature("com.fenvenor.haoche.App.accountManager")
    public static void injectAccountManager(App instance, AccountManager accountManager) {
        instance.accountManager = accountManager;
    }
}
