// Stands in for com.lcw.library.imagepicker.compressimage.CompressImageProxy: builds an
// implementation of a service interface whose methods compress every image given to them (as
// CompressImageInfoGetter, or lists/arrays of them) with the Bitmap APIs - scaled down to at most
// 1280 px a side, saved as JPEG quality 80 - and return the result converter's value for the map of
// parameter name to compressed file (the map itself when no converter is set). A file that does not
// decode as an image (a video, say) is passed on as it is.
package com.lcw.library.imagepicker.compressimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;

public class CompressImageProxy {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private ResultConverter resultConverter;

    public void setResultConverter(ResultConverter resultConverter) {
        this.resultConverter = resultConverter;
    }

    @SuppressWarnings("unchecked")
    public <T> T getProxyService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            LinkedHashMap<String, File> files = new LinkedHashMap<>();
            if (args != null) {
                for (Object arg : args) {
                    collect(arg, files);
                }
            }
            return resultConverter == null ? files : resultConverter.convert(files, method.getGenericReturnType());
        });
    }

    private static void collect(Object arg, LinkedHashMap<String, File> files) throws IOException {
        if (arg instanceof CompressImageInfoGetter) {
            CompressImageInfoGetter info = (CompressImageInfoGetter) arg;
            files.put(info.requestPramsName(), compress(new File(info.imageFilePath())));
        } else if (arg instanceof Iterable) {
            for (Object o : (Iterable<?>) arg) {
                collect(o, files);
            }
        } else if (arg instanceof Object[]) {
            for (Object o : (Object[]) arg) {
                collect(o, files);
            }
        }
    }

    private static File compress(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return source;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true) : bitmap;
        File target = File.createTempFile("compressed_", ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }
        return target;
    }
}
