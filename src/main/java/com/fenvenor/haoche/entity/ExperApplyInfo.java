/*
 * Holds one application record with its review status and reason, the applicant's contact and
 * identity details, and a list of item descriptions. Most fields are public and also have getters
 * and setters. Three static strings hold the Chinese texts for review passed, review failed and
 * waiting for review.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class ExperApplyInfo {
    /**
     * Compare these with checkStatus using equals, not ==, since checkStatus is set from outside
     * and need not be the same String instance.
     */
    public static String CHECK_PASS = "审核通过";
    public static String Check_false = "审核失败";
    public static String CHECK_WAITING = "等待审核";
    public String carTypeId;
    public String carTypeName;
    public String checkReason;
    public String checkStatus;
    public String email;
    public String id;
    public String idCard;
    /**
     * setItemDesc stores the caller's list reference and getItemDesc returns it, so edits through
     * either side show in both.
     */
    public List<String> itemDesc;
    public String mobile;
    public String professionalCard;
    public String professionalCardNum;
    public String username;
    /**
     * workYear is a String, so any numeric use needs parsing first.
     */
    public String workYear;
    /**
     * frequency is private and has no getter or setter, so no code outside this class can read or
     * set it directly; canUpdate is public and also has no accessors.
     */
    private Integer frequency;
    public String canUpdate;

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCheckReason() {
        return checkReason;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public List<String> getItemDesc() {
        return itemDesc;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfessionalCard() {
        return professionalCard;
    }

    public String getProfessionalCardNum() {
        return professionalCardNum;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setCarTypeId(String str) {
        this.carTypeId = str;
    }

    public void setCarTypeName(String str) {
        this.carTypeName = str;
    }

    public void setCheckReason(String str) {
        this.checkReason = str;
    }

    public void setCheckStatus(String str) {
        this.checkStatus = str;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setIdCard(String str) {
        this.idCard = str;
    }

    public void setItemDesc(List<String> list) {
        this.itemDesc = list;
    }

    public void setMobile(String str) {
        this.mobile = str;
    }

    public void setProfessionalCard(String str) {
        this.professionalCard = str;
    }

    public void setProfessionalCardNum(String str) {
        this.professionalCardNum = str;
    }

    public void setUsername(String str) {
        this.username = str;
    }

    public void setWorkYear(String str) {
        this.workYear = str;
    }
}
