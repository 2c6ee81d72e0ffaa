// Stands in for com.baidu.ocr.sdk.OCR (Baidu OCR SDK). Plain stand-in: the Baidu OCR service can't
// be reached from here, so getting a token and recognising both report an OCRError to the listener.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // This fails at once, inside the call, while the real SDK reports only after a network
        // request.
        listener.onError(new OCRError("OCR service unavailable"));
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        listener.onError(new OCRError("OCR service unavailable"));
    }
}
