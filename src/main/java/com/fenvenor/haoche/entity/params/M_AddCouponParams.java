/*
 * Holds the seven string fields for a coupon, with one getter and setter each. Every value,
 * including the times, amounts and quantity, is kept as raw text. Nothing here checks that
 * beginTime comes before endTime or that quantity is a positive number.
 */
package com.fenvenor.haoche.entity.params;

public class M_AddCouponParams {

    /**
     * beginTime and endTime are plain strings, so their format is whatever the caller supplies.
     */
    private String beginTime;
    private String deRate;
    private String endTime;
    private String fullAmount;
    private String quantity;
    private String secondTypeId;
    private String title;

    public String getBeginTime() {
        return beginTime;
    }

    public String getDeRate() {
        return deRate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSecondTypeId() {
        return secondTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDeRate(String deRate) {
        this.deRate = deRate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFullAmount(String fullAmount) {
        this.fullAmount = fullAmount;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSecondTypeId(String secondTypeId) {
        this.secondTypeId = secondTypeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
