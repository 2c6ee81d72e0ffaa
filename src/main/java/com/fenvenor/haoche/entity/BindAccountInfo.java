/*
 * Plain holder of the two bound payout accounts, read through its public fields.
 */
package com.fenvenor.haoche.entity;

/**
 * The payout accounts bound to the user; a null or empty one is unbound.
 */
public class BindAccountInfo {
    public String weixin;
    public String alipay;
}
