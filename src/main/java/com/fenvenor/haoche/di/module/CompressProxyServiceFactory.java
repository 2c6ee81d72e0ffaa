/*
 * Adapts AppModule.provideCompressProxyService to Factory. Unlike the module's @Singleton scope,
 * get caches nothing here, so each call runs the module method again and builds a new compression
 * proxy and service.
 */
package com.fenvenor.haoche.di.module;

import com.lcw.library.imagepicker.compressimage.CompressImageProxyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CompressProxyServiceFactory implements Factory<CompressImageProxyService> {
  private final AppModule module;

  public CompressProxyServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CompressImageProxyService get() {
    return provideCompressProxyService(module);
  }

  public static CompressProxyServiceFactory create(AppModule module) {
    return new CompressProxyServiceFactory(module);
  }

  /**
   * A null result throws NullPointerException with the message.
   */
  public static CompressImageProxyService provideCompressProxyService(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideCompressProxyService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
