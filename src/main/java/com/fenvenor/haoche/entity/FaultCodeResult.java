/*
 * Outermost wrapper: message and number strings plus the FaultCodeInfo payload.
 */
package com.fenvenor.haoche.entity;

public class FaultCodeResult {

	public String message;
	public String number;
	public FaultCodeInfo result;
}
