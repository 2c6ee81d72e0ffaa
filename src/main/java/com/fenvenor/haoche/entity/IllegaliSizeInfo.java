/*
 * Holds a count, a deduction and a money string, plus the IllegaliResultInfo entries in list,
 * through public fields and matching accessors.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class IllegaliSizeInfo {

	/**
	 * count is stored as given and is not taken from list.size(), so the two values can differ.
	 */
	public String count;
	public String deduction;
	public List<IllegaliResultInfo> list;
	public String money;

	public String getCount() {
		return count;
	}

	public String getDeduction() {
		return deduction;
	}

	public List<IllegaliResultInfo> getList() {
		return list;
	}

	public String getMoney() {
		return money;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDeduction(String deduction) {
		this.deduction = deduction;
	}

	public void setList(List<IllegaliResultInfo> list) {
		this.list = list;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
