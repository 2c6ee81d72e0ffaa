// Stands in for com.lcw.library.imagepicker.compressimage.CompressImageProxyService: the service
// interface that CompressImageProxy implements (di/module/AppModule provides it). No caller invokes
// a method of it, so it declares none; a method added here would be answered by the proxy.
package com.lcw.library.imagepicker.compressimage;

public interface CompressImageProxyService {
}
