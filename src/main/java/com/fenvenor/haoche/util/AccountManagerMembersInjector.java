/*
 * Assigns the injected HaocheApi to AccountManager.apiService, which is why that field is
 * package-visible rather than private.
 */
package com.fenvenor.haoche.util;

import com.fenvenor.haoche.api.HaocheApi;

import dagger.internal.InjectedFieldSignature;

public final class AccountManagerMembersInjector {
    public AccountManagerMembersInjector() {
    }

    @InjectedFieldSignature("com.fenvenor.haoche.util.AccountManager.apiService")
    public static void injectApiService(AccountManager accountManager, HaocheApi haocheApi) {
        accountManager.apiService = haocheApi;
    }
}
