// Stands in for com.kernal.smartvision.c.a_2 (Kernal SmartVision constants, obfuscated). Plain
// stand-in: the key handed to the VIN parser.
package com.kernal.smartvision.c;

public class a_2 {
    public static String a = "";
}
