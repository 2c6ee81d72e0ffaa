/*
 * Plain holder of one phone entry, read through its two public string fields.
 */
package com.fenvenor.haoche.entity;

/**
 * A service phone number and the name of its factory.
 */
public class PhoneInfo {
    public String factoryName;
    public String phone;
}
