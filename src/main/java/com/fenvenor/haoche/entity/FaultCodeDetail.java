/*
 * Public string fields describing one fault code entry.
 */
package com.fenvenor.haoche.entity;

public class FaultCodeDetail {
	public String cate;
	public String code;
	public String define_cn;
	public String define_en;
	public String introduce;
	public String producer;
}
