/*
 * Combines PageParamsBase with store search criteria: nine String filters and an int tokenCode,
 * each with a getter and setter, none validated or defaulted.
 */
package com.fenvenor.haoche.entity.params;

import com.fenvenor.haoche.entity.PageParamsBase;

/**
 * 店铺查询条件
 */
public class StoreParams extends PageParamsBase {
    private String brand;
    /**
     * distanceCode is a code string rather than a number; this class neither parses it nor relates
     * it to lat and lng.
     */
    private String distanceCode;//距离
    private String homeCategory;
    private String keyword;
    /**
     * Coordinates are Strings and are not checked, so an unset lat with a set lng is accepted.
     */
    private String lat;
    private String lng;
    private String projectTypeId;
    private String serviceLevelCode;
    private String storeId;
    /**
     * Public, unlike every other field, so callers can change it directly as well as through
     * setTokenCode; as an int it is 0 until assigned.
     */
    public int tokenCode;

    public String getBrand() {
        return brand;
    }

    public String getDistanceCode() {
        return distanceCode;
    }

    public String getHomeCategory() {
        return homeCategory;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getProjectTypeId() {
        return projectTypeId;
    }

    public String getServiceLevelCode() {
        return serviceLevelCode;
    }

    public String getStoreId() {
        return storeId;
    }

    public int getTokenCode() {
        return tokenCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDistanceCode(String distanceCode) {
        this.distanceCode = distanceCode;
    }

    public void setHomeCategory(String homeCategory) {
        this.homeCategory = homeCategory;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setProjectTypeId(String projectTypeId) {
        this.projectTypeId = projectTypeId;
    }

    public void setServiceLevelCode(String serviceLevelCode) {
        this.serviceLevelCode = serviceLevelCode;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTokenCode(int tokenCode) {
        this.tokenCode = tokenCode;
    }
}
