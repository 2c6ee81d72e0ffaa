/*
 * Holds a pair of BigDecimal totals read by Gson, exposed both as public fields and through
 * getters and setters.
 */
package com.fenvenor.haoche.entity;

import java.math.BigDecimal;

public class PointsStatistics {

    /**
     * 收入
     */
    public BigDecimal income;

    /**
     * 支出
     */
    public BigDecimal expenditure;

    public BigDecimal getExpenditure() {
        return expenditure;
    }

    public BigDecimal getIncome() {
        return income;
    }

    public void setExpenditure(BigDecimal expenditure) {
        this.expenditure = expenditure;
    }

    public void setIncome(BigDecimal income) {
        this.income = income;
    }
}
