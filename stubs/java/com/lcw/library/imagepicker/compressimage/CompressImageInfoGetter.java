// Stands in for com.lcw.library.imagepicker.compressimage.CompressImageInfoGetter: an image file to
// compress and the request parameter name it goes under.
package com.lcw.library.imagepicker.compressimage;

public interface CompressImageInfoGetter {
    String imageFilePath();

    String imageFileName();

    String requestPramsName();

    void setParamsName(String name);
}
