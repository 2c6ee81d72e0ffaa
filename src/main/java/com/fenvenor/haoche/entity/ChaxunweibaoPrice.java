/*
 * Single-field holder; price is a BigDecimal, so the amount keeps its exact decimal places.
 */
package com.fenvenor.haoche.entity;

import java.math.BigDecimal;

/**
 * The price of a maintenance-record query.
 */
public class ChaxunweibaoPrice {
    public BigDecimal price;
}
