/*
 * A write-off order record, usable wherever a Coupon is expected. Boxed fields stay null when the
 * JSON omits them, while isSelect is a primitive that defaults to false.
 */
package com.fenvenor.haoche.entity;

import com.fenvenor.haoche.entity.uimodel.Coupon;

public class WriteoffFlowRecord implements Coupon {
    public String appletsGoodsOrderId;
    public String createTime;
    public Integer goodsType;
    public String image;
    public Integer orderStatus;
    public Integer orderType;
    public Double otPrice;
    public Double price;
    public String secondTypeStr;
    public String title;
    public String useStartTime;
    public String useStopTime;
    public String userMobile;
    public String userNickName;
    public String writeoffRecordsId;
    public boolean isSelect;

}
