/*
 * Public string fields with no behaviour; ratio is kept as a String, not as a number.
 */
package com.fenvenor.haoche.entity;

public class IntegralRate
{
    public   String createBy;
    public   String createTime;
    public  String delFlag;
    public  String id;
    public String ratio;
    public String updateBy;
    public String updateTime;
}
