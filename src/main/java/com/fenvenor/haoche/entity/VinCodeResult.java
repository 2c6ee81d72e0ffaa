/*
 * The top-level result of a VIN code lookup: a message and a number beside the VinCodeInfo
 * payload.
 */
package com.fenvenor.haoche.entity;

public class VinCodeResult {
    public String message;
    public String number;
    public VinCodeInfo result;
}
