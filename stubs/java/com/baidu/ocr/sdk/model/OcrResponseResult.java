// Stands in for com.baidu.ocr.sdk.model.OcrResponseResult (Baidu OCR SDK). Plain stand-in; the
// stand-in OCR never hands one out.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }
}
