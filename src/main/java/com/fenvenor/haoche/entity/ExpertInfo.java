/*
 * Holds one expert profile with name, avatar, level, store, rating and service count, plus a list
 * of fee options in the nested PayPrice class. The private fields are read and written through
 * getters and setters, while expertFees is a public field with no accessors. A Gson annotation
 * lets the positive rate come from either of two JSON keys.
 */
package com.fenvenor.haoche.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpertInfo  {

    private String carTypeName;
    private String expertAvatar;
    /**
     * Public with no accessors; it stays null if nothing assigns it.
     */
    public List<PayPrice> expertFees;
    private String expertLevel;
    private String expertName;
    /**
     * An Integer rather than an int, so an absent value stays null, and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer expertStarLevel;
    private String id;
    private String maintenanceItemNames;
    private String online;
    /**
     * Gson reads either positiveRate or PositiveRate into this field and writes it as
     * positiveRate; if neither key is present, the value stays 0.0.
     */
    @SerializedName(value = "positiveRate", alternate = {"PositiveRate"})
    private double positiveRate;
    /**
     * Like expertStarLevel, this may be null, so check it before unboxing.
     */
    private Integer serviceCount;
    private String sex;
    private String storeName;
    private String userId;

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getExpertAvatar() {
        return expertAvatar;
    }


    public String getExpertLevel() {
        return expertLevel;
    }

    public String getExpertName() {
        return expertName;
    }

    public Integer getExpertStarLevel() {
        return expertStarLevel;
    }

    public String getId() {
        return id;
    }

    public String getMaintenanceItemNames() {
        return maintenanceItemNames;
    }

    public String getOnline() {
        return online;
    }

    public double getPositiveRate() {
        return positiveRate;
    }

    public Integer getServiceCount() {
        return serviceCount;
    }

    public String getSex() {
        return sex;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setCarTypeName(String str) {
        this.carTypeName = str;
    }

    public void setExpertAvatar(String str) {
        this.expertAvatar = str;
    }


    public void setExpertLevel(String str) {
        this.expertLevel = str;
    }

    public void setExpertName(String str) {
        this.expertName = str;
    }

    public void setExpertStarLevel(Integer expertStarLevel) {
        this.expertStarLevel = expertStarLevel;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setMaintenanceItemNames(String str) {
        this.maintenanceItemNames = str;
    }

    public void setOnline(String str) {
        this.online = str;
    }

    public void setPositiveRate(double str) {
        this.positiveRate = str;
    }

    public void setServiceCount(Integer serviceCount) {
        this.serviceCount = serviceCount;
    }

    public void setSex(String str) {
        this.sex = str;
    }

    public void setStoreName(String str) {
      this.storeName = str;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    /**
     * One fee option with public fields; the Integer fields may be null, and price is a double, so
     * sums can carry binary rounding, for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    public static class PayPrice{
        public Integer consultation;
        public Integer expertStarLevel;
        public Integer frequency;
        public double price;
    }

}
