/*
 * Holds coupon query filters as seven String fields, each set and read only through its own setter
 * and getter, on top of whatever PageParamsBase contributes.
 */
package com.fenvenor.haoche.entity.params;

import com.fenvenor.haoche.entity.PageParamsBase;

public class QueryCouponParams extends PageParamsBase {
    private String  orderStatus;
    private String orderType;
    /**
     * All project ids share this one String; nothing here splits it or checks its format, so any
     * separator is up to the code that sets and reads it.
     */
    private String projectIds;
    private String storeId;
    private String storeInfoCreateById;
    private String typeId;

    /**
     * Stays null until setUsedOrExpired is called; like every field here, it is neither validated
     * nor given a default.
     */
    private String usedOrExpired ;

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getProjectIds() {
        return projectIds;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreInfoCreateById() {
        return storeInfoCreateById;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUsedOrExpired() {
        return usedOrExpired;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProjectIds(String projectIds) {
        this.projectIds = projectIds;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreInfoCreateById(String storeInfoCreateById) {
        this.storeInfoCreateById = storeInfoCreateById;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUsedOrExpired(String usedOrExpired) {
        this.usedOrExpired = usedOrExpired;
    }
}
