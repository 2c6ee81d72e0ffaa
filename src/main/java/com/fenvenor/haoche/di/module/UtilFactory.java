/*
 * Factory for AccountManager: get delegates to AppModule.provideUtil, which returns
 * AccountManager.getInstance(), and a null result is rejected with NullPointerException.
 */
package com.fenvenor.haoche.di.module;

import com.fenvenor.haoche.util.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilFactory implements Factory<AccountManager> {
  private final AppModule module;

  public UtilFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AccountManager get() {
    return provideUtil(module);
  }

  public static UtilFactory create(AppModule module) {
    return new UtilFactory(module);
  }

  public static AccountManager provideUtil(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
