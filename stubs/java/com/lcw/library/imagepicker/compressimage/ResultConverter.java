// Part of the stand-in for the lcw ImagePicker compress proxy: turns the compressed files (request
// parameter name to file, in argument order) into the value the called service method returns.
// The app's util.converter.ResultConverterFactory.creat() hands one to CompressImageProxy.
package com.lcw.library.imagepicker.compressimage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;

public interface ResultConverter {
    Object convert(LinkedHashMap<String, File> files, Type returnType);
}
