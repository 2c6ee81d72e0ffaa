/*
 * Holds thirteen String fields describing a shop, each with a plain getter and setter. All start
 * null, none is validated, and no method relates one field to another.
 */
package com.fenvenor.haoche.entity.params;

/**
 * With no toString override, printing an instance shows only the class name and hash code
 * inherited from Object.
 */
public class ShopEditInfoParams {
    /**
     * Unlike the Object-typed beginTime and endTime in ShopApplyInfoParams, both times here are
     * Strings, and endTime is never compared with beginTime.
     */
    private String beginTime;
    private String detailAddress;
    private String endTime;
    /**
     * goodAtFamily and goodAtIds are separate fields, and nothing keeps them consistent with each
     * other.
     */
    private String goodAtFamily;
    /**
     * Several ids share this one String; its format is not checked here.
     */
    private String goodAtIds;
    private String mainBusinessScope;
    /**
     * Set independently of mainBusinessScope, so the two can disagree.
     */
    private String mainBusinessScopeId;
    private String phone;
    private String simpleName;
    private String storeDetails;
    /**
     * storeDetailsVideo is a field of its own beside storeDetails; either may be set without the
     * other.
     */
    private String storeDetailsVideo;
    private String storeIntroduction;
    private String storeLogo;

    public String getBeginTime() {
        return beginTime;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGoodAtFamily() {
        return goodAtFamily;
    }

    public String getGoodAtIds() {
        return goodAtIds;
    }

    public String getMainBusinessScope() {
        return mainBusinessScope;
    }

    public String getMainBusinessScopeId() {
        return mainBusinessScopeId;
    }

    public String getPhone() {
        return phone;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String getStoreDetails() {
        return storeDetails;
    }

    public String getStoreDetailsVideo() {
        return storeDetailsVideo;
    }

    public String getStoreIntroduction() {
        return storeIntroduction;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGoodAtFamily(String goodAtFamily) {
        this.goodAtFamily = goodAtFamily;
    }

    public void setGoodAtIds(String goodAtIds) {
        this.goodAtIds = goodAtIds;
    }

    public void setMainBusinessScope(String mainBusinessScope) {
        this.mainBusinessScope = mainBusinessScope;
    }

    public void setMainBusinessScopeId(String mainBusinessScopeId) {
        this.mainBusinessScopeId = mainBusinessScopeId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setStoreDetails(String storeDetails) {
        this.storeDetails = storeDetails;
    }

    public void setStoreDetailsVideo(String storeDetailsVideo) {
        this.storeDetailsVideo = storeDetailsVideo;
    }

    public void setStoreIntroduction(String storeIntroduction) {
        this.storeIntroduction = storeIntroduction;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }
}
