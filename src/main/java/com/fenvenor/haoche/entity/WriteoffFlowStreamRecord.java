package com.fenvenor.haoche.entity;

/**
 * 订单流水记录
 */
public class WriteoffFlowStreamRecord {

    public String appletsGoodsOrderCreateById ;
    public String appletsGoodsOrderId ;
    public String createBy;
    public String createTime;
    public Integer delFlag;
    public String id ;
    /**
     * Amounts (Double) and flags (Integer) are boxed, so absent JSON values are null, not 0.
     */
    public Double subsidyAmount ;
    public String title ;
    public String updateBy;
    public String updateTime ;
    public Double writeOffExpensesAmount;
    public Integer writeoffFlowType;

}
