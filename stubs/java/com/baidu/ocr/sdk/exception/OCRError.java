// Stands in for com.baidu.ocr.sdk.exception.OCRError (Baidu OCR SDK). Plain stand-in.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
