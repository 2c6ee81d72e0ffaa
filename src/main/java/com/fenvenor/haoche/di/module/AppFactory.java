/*
 * Adapts AppModule.provideApp to Dagger's Factory<App>. Both get and the static provideApp ask the
 * module and throw NullPointerException with the message if it returns null.
 */
package com.fenvenor.haoche.di.module;

import com.fenvenor.haoche.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppFactory implements Factory<App> {
  private final AppModule module;

  public AppFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    return provideApp(module);
  }

  public static AppFactory create(AppModule module) {
    return new AppFactory(module);
  }

  public static App provideApp(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
