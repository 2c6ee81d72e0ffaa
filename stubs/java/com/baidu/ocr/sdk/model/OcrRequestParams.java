// Stands in for com.baidu.ocr.sdk.model.OcrRequestParams (Baidu OCR SDK). Plain stand-in that keeps
// the image file.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
