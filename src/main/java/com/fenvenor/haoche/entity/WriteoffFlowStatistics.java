package com.fenvenor.haoche.entity;

public class WriteoffFlowStatistics {
    /**
     * Boxed Integer, so a missing amount stays null, and auto-unboxing it throws
     * NullPointerException.
     */
    public Integer subsidyAmount;
    public Integer writeOffExpensesAmount;

    public Integer getSubsidyAmount() {
        return subsidyAmount;
    }

    public Integer getWriteOffExpensesAmount() {
        return writeOffExpensesAmount;
    }

    public void setSubsidyAmount(Integer subsidyAmount) {
        this.subsidyAmount = subsidyAmount;
    }

    public void setWriteOffExpensesAmount(Integer writeOffExpensesAmount) {
        this.writeOffExpensesAmount = writeOffExpensesAmount;
    }
}
