/*
 * Pairs a Name with a Value, which Gson matches to JSON keys spelled with the same capitals.
 */
package com.fenvenor.haoche.entity;

public class OrderTypeBean {

    public String Name;
    public String Value;

}
