/*
 * Plain data holder with public fields; the times are kept as strings and are not parsed here.
 */
package com.fenvenor.haoche.entity;

/**
 * An after-sales request of a store order. appealStatus 0 is pending, 1 agreed, 5 answered by the
 * store (storeFeedback holds the answer).
 */
public class AfterSalesDetail {
    public String id;
    public int appealStatus;
    public String storeFeedback;
    public String createTime;
    public String updateTime;
    public String replyTime;
}
