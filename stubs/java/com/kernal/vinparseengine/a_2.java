// Stands in for com.kernal.vinparseengine.a_2 (Kernal VIN parse engine, obfuscated). Plain
// stand-in: there is no VIN database here, so d() gives no result (null).
package com.kernal.vinparseengine;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class a_2 {
    public a_2(Context context) {
    }

    public List<HashMap<String, String>> d(String key, String vin) {
        return null;
    }
}
