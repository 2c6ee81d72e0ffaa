/*
 * Holds seven separate order-status counts as int fields with getters and setters and no other
 * logic.
 */
package com.fenvenor.haoche.entity;

public class StatusQuantity {

    /**
     * These are primitives, so each count defaults to 0 when never set, and a missing value looks
     * the same as a real zero. The numeric suffix is the only link between a field and its status.
     * The class offers no total and no lookup by number.
     */
    private int orderStatus1;
    private int orderStatus2;
    private int orderStatus3;
    private int orderStatus4;
    private int orderStatus5;
    private int orderStatus6;
    private int orderStatus7;

    public int getOrderStatus1() {
        return orderStatus1;
    }

    public void setOrderStatus1(int orderStatus1) {
        this.orderStatus1 = orderStatus1;
    }

    public int getOrderStatus2() {
        return orderStatus2;
    }

    public void setOrderStatus2(int orderStatus2) {
        this.orderStatus2 = orderStatus2;
    }

    public int getOrderStatus3() {
        return orderStatus3;
    }

    public void setOrderStatus3(int orderStatus3) {
        this.orderStatus3 = orderStatus3;
    }

    public int getOrderStatus4() {
        return orderStatus4;
    }

    public void setOrderStatus4(int orderStatus4) {
        this.orderStatus4 = orderStatus4;
    }

    public int getOrderStatus5() {
        return orderStatus5;
    }

    public void setOrderStatus5(int orderStatus5) {
        this.orderStatus5 = orderStatus5;
    }

    public int getOrderStatus6() {
        return orderStatus6;
    }

    public void setOrderStatus6(int orderStatus6) {
        this.orderStatus6 = orderStatus6;
    }

    public int getOrderStatus7() {
        return orderStatus7;
    }

    public void setOrderStatus7(int orderStatus7) {
        this.orderStatus7 = orderStatus7;
    }
}
