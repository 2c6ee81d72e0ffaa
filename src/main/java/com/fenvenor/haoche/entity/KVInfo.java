/*
 * Pairs a display label with its value; the constructor sets both, but the fields stay public and
 * mutable.
 */
package com.fenvenor.haoche.entity;

/**
 * A label and its value, e.g. a filter option and the code it sends.
 */
public class KVInfo {
    public String key;
    public String value;

    public KVInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
