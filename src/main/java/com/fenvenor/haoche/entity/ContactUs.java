package com.fenvenor.haoche.entity;

/**
 * Holds a company contact record (name, address, phone) plus audit fields. createBy, updateBy and
 * updateTime are typed Object, so whatever value is assigned is kept as it is, and callers must
 * check its type before use. delFlag is a plain int with no meaning applied here. Access is only
 * through the getters and setters.
 */
public class ContactUs {
    private String address;
    private String compName;
    private Object createBy;
    private String createTime;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int delFlag;
    private String id;
    private String phone;
    private Object updateBy;
    private Object updateTime;

    public String getAddress() {
        return this.address;
    }

    public String getCompName() {
        return this.compName;
    }

    public Object getCreateBy() {
        return this.createBy;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getDelFlag() {
        return this.delFlag;
    }

    public String getId() {
        return this.id;
    }

    public String getPhone() {
        return this.phone;
    }

    public Object getUpdateBy() {
        return this.updateBy;
    }

    public Object getUpdateTime() {
        return this.updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public void setCreateBy(Object createBy) {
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }
}
