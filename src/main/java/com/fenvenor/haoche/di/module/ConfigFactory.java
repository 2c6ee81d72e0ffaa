/*
 * Exposes AppModule.provideConfig, which returns ServiceFactory.getService(), as a Factory of
 * HaocheApi. Both get and the static method follow one path that rejects null with
 * NullPointerException.
 */
package com.fenvenor.haoche.di.module;

import com.fenvenor.haoche.api.HaocheApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory<HaocheApi> {
  private final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HaocheApi get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(AppModule module) {
    return new ConfigFactory(module);
  }

  public static HaocheApi provideConfig(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
