/*
 * Extends PageParamsBase with eight string filters for a list query. Each is null until set and is
 * stored exactly as given, with no parsing or checking.
 */
package com.fenvenor.haoche.entity.params;

import com.fenvenor.haoche.entity.PageParamsBase;

public class PostListParams extends PageParamsBase {

    /**
     * booleanResolve and booleanReward are strings despite their names, so they accept any text,
     * not just true or false, and null means unset.
     */
    private String booleanResolve;
    private String booleanReward;
    private String carTypeId;
    private String checkStatus;
    private String code;
    private String id;
    private String keyword;
    private String searchType;

    public String getBooleanResolve() {
        return booleanResolve;
    }

    public String getBooleanReward() {
        return booleanReward;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setBooleanResolve(String booleanResolve) {
        this.booleanResolve = booleanResolve;
    }

    public void setBooleanReward(String booleanReward) {
        this.booleanReward = booleanReward;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
