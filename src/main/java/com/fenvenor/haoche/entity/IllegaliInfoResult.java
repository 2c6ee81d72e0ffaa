/*
 * Outer wrapper: message and number strings plus an IllegaliInfo result.
 */
package com.fenvenor.haoche.entity;

public class IllegaliInfoResult {

	public String message;
	public String number;
	public IllegaliInfo result;
}
