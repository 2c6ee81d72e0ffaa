/*
 * Plain holder for a QR code's type, id and online strings; note that the constructor takes id
 * before online.
 */
package com.fenvenor.haoche.util;

import androidx.annotation.Keep;

/**
 * 二维码bean
 */
@Keep
public class QrCode {
    public String type;
    public String online;
    public String id;
    public QrCode(String type, String id, String online) {
        this.type = type;
        this.online = online;
        this.id = id;
    }

}
