/*
 * Holds three evaluation counts as public fields with matching accessors; each is set on its own,
 * so totalCount is not computed from the other two.
 */
package com.fenvenor.haoche.entity;

public class EvaluationCountInfo {
	public int totalCount;
	public int badNumbers;
	public int goodNumbers;
 
	public int getBadNumbers() {
		return badNumbers;
	}

	public int getGoodNumbers() {
		return goodNumbers;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setBadNumbers(int badNumbers) {
		this.badNumbers = badNumbers;
	}

	public void setGoodNumbers(int goodNumbers) {
		this.goodNumbers = goodNumbers;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
