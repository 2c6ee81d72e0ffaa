/*
 * Factory for LoadingDialogHelper backed by AppModule. get does not cache, so each call gets a new
 * helper from the module; one shared helper depends on scoping outside this class.
 */
package com.fenvenor.haoche.di.module;

import com.fenvenor.haoche.base.LoadingDialogHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoadingDialogHelperFactory implements Factory<LoadingDialogHelper> {
  private final AppModule module;

  public LoadingDialogHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LoadingDialogHelper get() {
    return provideLoadingDialogHelper(module);
  }

  public static LoadingDialogHelperFactory create(AppModule module) {
    return new LoadingDialogHelperFactory(module);
  }

  public static LoadingDialogHelper provideLoadingDialogHelper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLoadingDialogHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
