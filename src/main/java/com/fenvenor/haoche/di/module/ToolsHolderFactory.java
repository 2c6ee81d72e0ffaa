/*
 * Factory that returns AppModule.provideToolsHolder, i.e. ToolsHolder.getInstance(). get and the
 * static method share one path and throw NullPointerException if the module yields null.
 */
package com.fenvenor.haoche.di.module;

import com.fenvenor.haoche.util.ToolsHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolsHolderFactory implements Factory<ToolsHolder> {
  private final AppModule module;

  public ToolsHolderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ToolsHolder get() {
    return provideToolsHolder(module);
  }

  public static ToolsHolderFactory create(AppModule module) {
    return new ToolsHolderFactory(module);
  }

  public static ToolsHolder provideToolsHolder(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideToolsHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
