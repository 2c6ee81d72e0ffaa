/*
 * Holds one record's address, date, deduction, detail, late_fine and wait_money, all as strings in
 * public fields with matching getters and setters.
 */
package com.fenvenor.haoche.entity;

public class IllegaliResultInfo {
	public String address;
	public String date;
	/**
	 * deduction, late_fine and wait_money are strings, so arithmetic needs parsing first, and
	 * parsing a null or non-numeric value throws.
	 */
	public String deduction;
	public String detail;
	public String late_fine;
	public String wait_money;

	public String getAddress() {
		return address;
	}

	public String getDate() {
		return date;
	}

	public String getDeduction() {
		return deduction;
	}

	public String getDetail() {
		return detail;
	}

	public String getLate_fine() {
		return late_fine;
	}

	public String getWait_money() {
		return wait_money;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDeduction(String deduction) {
		this.deduction = deduction;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setLate_fine(String late_fine) {
		this.late_fine = late_fine;
	}

	public void setWait_money(String wait_money) {
		this.wait_money = wait_money;
	}

}
