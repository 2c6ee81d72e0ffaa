package com.fenvenor.haoche.util;

import com.fenvenor.haoche.api.HaocheApi;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

public final class AccountManagerMembersInjector implements MembersInjector<AccountManager> {
    public AccountManagerMembersInjector() {
    }

    @InjectedFieldSignature("com.fenvenor.haoche.util.CacheHelper.apiService")
    public static void injectApiService(AccountManager accountManager, HaocheApi haocheApi) {
        accountManager.apiService = haocheApi;
    }
}
