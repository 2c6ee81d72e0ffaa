/*
 * Runs vehicle-licence recognition on an image file through the OCR SDK and hands the outcome to a
 * callback as one string. recognize wraps the file in request params and starts the SDK request.
 * The listener then forwards either the JSON result or the error message.
 */
package com.fenvenor.haoche.ui.mycar;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

public class VehicleLicenseRecognizer {

    public interface VehicleLicenseCallback {
        void onResult(String result);
    }

    public static void recognize(Context context, String filePath, VehicleLicenseCallback callback) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                callback.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // Errors reach the same onResult as successes, so a caller can tell them apart
                // only by the text.
                callback.onResult(error.getMessage());
            }
        });
    }
}
