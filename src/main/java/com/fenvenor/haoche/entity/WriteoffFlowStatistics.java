package com.fenvenor.haoche.entity;

public class WriteoffFlowStatistics {
    /**
     * Boxed Double, so a missing amount stays null, and auto-unboxing it throws
     * NullPointerException.
     */
    public Double subsidyAmount;
    public Double writeOffExpensesAmount;

    public Double getSubsidyAmount() {
        return subsidyAmount;
    }

    public Double getWriteOffExpensesAmount() {
        return writeOffExpensesAmount;
    }

    public void setSubsidyAmount(Double subsidyAmount) {
        this.subsidyAmount = subsidyAmount;
    }

    public void setWriteOffExpensesAmount(Double writeOffExpensesAmount) {
        this.writeOffExpensesAmount = writeOffExpensesAmount;
    }
}
