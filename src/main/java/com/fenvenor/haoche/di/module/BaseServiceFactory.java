/*
 * Adapts BaseModule.provideBaseService to Dagger's Factory interface. Each get asks the module
 * again, so it returns the activity the module holds; a null activity throws NullPointerException
 * with the given message.
 */
package com.fenvenor.haoche.di.module;

import com.fenvenor.haoche.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseServiceFactory implements Factory<BaseActivity> {
  private final BaseModule module;

  public BaseServiceFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    return provideBaseService(module);
  }

  public static BaseServiceFactory create(BaseModule module) {
    return new BaseServiceFactory(module);
  }

  public static BaseActivity provideBaseService(BaseModule instance) {
    return Preconditions.checkNotNull(instance.provideBaseService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
