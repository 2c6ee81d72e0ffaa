/*
 * Holds a technician record as public strings with matching getters and setters, and offers two
 * ways to build one. The empty constructor suits field-by-field filling, and the eight-argument
 * constructor sets all values except id in one call.
 */
package com.fenvenor.haoche.entity.params;

public class M_TechnicianParams {

    public String id;
    public String checkCode;
    public String username;
    public String sex;
    public String mobile;
    public String workYear;
    public String workType;
    public String introduction;
    public String workPics;

    /**
     * Leaves every field null, including id.
     */
    public M_TechnicianParams() {
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkPics() {
        return workPics;
    }

    public String getWorkType() {
        return workType;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWorkPics(String workPics) {
        this.workPics = workPics;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    /**
     * Sets every field except id, which stays null unless setId is called afterwards. The
     * parameter order (username, sex, mobile, checkCode, …) differs from the field order, and
     * since every argument is a String, swapping two at a call site still compiles.
     */
    public M_TechnicianParams(String username, String sex, String mobile, String checkCode, String workYear, String workType, String introduction, String workPics) {
        this.username = username;
        this.sex = sex;
        this.mobile = mobile;
        this.checkCode = checkCode;
        this.workYear = workYear;
        this.workType = workType;
        this.introduction = introduction;
        this.workPics = workPics;
    }
}
