/*
 * Holds one rescue price entry read by Gson, with the price kept as text and audit fields beside
 * it.
 */
package com.fenvenor.haoche.entity;

public class RoadRescuePriceInfo {

    /**
     * Raw int with no meaning mapped here; a missing key leaves 0.
     */
    private int rescueType;
    private String createBy;
    private String createTime;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives: a string becomes a String, a
     * number a Double, an object a map, and null stays null. Callers must check the type before
     * casting.
     */
    private Object updateBy;
    private Object updateTime;
    /**
     * Primitive, so a missing delFlag reads as 0.
     */
    private int delFlag;
    private String id;
    private String rescuePrice;

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public String getRescuePrice() {
        return rescuePrice;
    }

    public int getRescueType() {
        return rescueType;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRescuePrice(String rescuePrice) {
        this.rescuePrice = rescuePrice;
    }

    public void setRescueType(int rescueType) {
        this.rescueType = rescueType;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }
}
