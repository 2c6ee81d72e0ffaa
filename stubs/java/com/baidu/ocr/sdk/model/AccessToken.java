// Stands in for com.baidu.ocr.sdk.model.AccessToken (Baidu OCR SDK). Plain stand-in; the stand-in
// OCR never hands one out.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
