/*
 * Groups fault code entries in list, together with a status string.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class FaultCodeInfo {

	public List<FaultCodeDetail> list;
	public String status;

}
