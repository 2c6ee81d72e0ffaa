/*
 * Plain holder of eighteen private fields, each with a getter and setter that store and return the
 * value unchanged; nothing is checked or derived. Several fields are typed Object rather than a
 * concrete type.
 */
package com.fenvenor.haoche.entity;

public class NewUserInfo  {

    /**
     * address, balance, createBy, individualResume, sex, updateBy and weddingDay are Object. A
     * cast to the wrong type at a call site throws ClassCastException, and a null value passes any
     * cast.
     */
    private Object address;
    private String avatar;
    private Object balance;
    private Object createBy;
    private String createTime;
    /**
     * delFlag, status and type are primitive ints, so an unset value reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int delFlag;
    private String id;
    private Object individualResume;
    /**
     * invitationCode and mobile are Strings stored as given; no format check is done.
     */
    private String invitationCode;
    private String mobile;
    private String password;
    private Object sex;
    private int status;
    private int type;
    private Object updateBy;
    private String updateTime;
    private String username;
    private Object weddingDay;

    public Object getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public Object getBalance() {
        return balance;
    }

    public Object getCreateBy() {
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

    public Object getIndividualResume() {
        return individualResume;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public Object getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUsername() {
        return username;
    }

    public Object getWeddingDay() {
        return weddingDay;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Accepts any object, so a number, a string or null can be stored here, and getBalance returns
     * it unchanged.
     */
    public void setBalance(Object balance) {
        this.balance = balance;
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

    public void setIndividualResume(Object individualResume) {
        this.individualResume = individualResume;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * setSex likewise takes any Object; nothing limits it to a fixed set of values.
     */
    public void setSex(Object sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeddingDay(Object weddingDay) {
        this.weddingDay = weddingDay;
    }
}
