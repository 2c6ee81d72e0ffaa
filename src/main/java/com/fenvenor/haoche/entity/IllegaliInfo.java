/*
 * Two-field response holder; status is a string, so callers compare it with "1", not with a
 * number.
 */
package com.fenvenor.haoche.entity;

/**
 * A violation query result: status "1" is success, data holds the totals and the list.
 */
public class IllegaliInfo {
    public String status;
    public IllegaliSizeInfo data;
}
