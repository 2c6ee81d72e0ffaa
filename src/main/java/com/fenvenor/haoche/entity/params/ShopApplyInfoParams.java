/*
 * Holds one shop application record: thirty-one fields, each with a plain getter and setter and no
 * validation or defaults, plus a toString that prints every field. Fields typed Object accept a
 * value of any type, so callers reading them must check or cast it themselves; the String and int
 * fields are fixed to those types. Nothing in the class ties fields together, so for instance
 * beginTime and endTime are never compared.
 */
package com.fenvenor.haoche.entity.params;

/**
 * beginTime	营业开始时间
 * businessLicense	营业执照
 * checkPeople	审核人
 * checkStatus	状态
 * compName	商户名称
 * contactPerson	联系人
 * createTime	创建时间
 * defaultReason	默认理由
 * detailAddress	商铺详细地址
 * endTime	营业结束时间
 * goodAt	店铺擅长服务加工的id
 * id	id
 * idCardBack	身份证反面
 * idCardFront	身份证正面
 * latitude	纬度
 * longitude	经度
 * lounge	休息区
 * mainBusinessScope	经营项目
 * phone	联系人电话
 * roadTransportPermit	道路运输许可
 * serviceQualification	服务资质
 * shopHead	门头
 * simpleName	商铺简要名称
 * storeDetail	店铺详情
 * storeIntroduction	店铺简介
 * storeLogo	店铺logo
 * updateTime	更新时间
 * userId	用户id
 * workshop	工作室
 * workshopEnvironmentPicture	车间环境
 */
public class ShopApplyInfoParams {
    /**
     * Typed Object like the eight other Object fields here; it stores whatever value the setter
     * receives, and toString prints it through that value's own toString, without quotes.
     */
    private Object beginTime;
    private String businessLicense;
    private Object checkPeople;
    /**
     * A primitive int, so it reads 0 until setCheckStatus runs and, unlike the Object and String
     * fields, can never be null; a caller cannot tell an unset status from a real 0.
     */
    private int checkStatus;
    private String compName;
    private String contactPerson;
    /**
     * createTime is a String while updateTime is an Object, so the two timestamps may hold
     * different types, and toString prints them differently: createTime in quotes, updateTime
     * without.
     */
    private String createTime;
    private Object defaultReason;
    private String detailAddress;
    private Object endTime;
    /**
     * The getter returns this as Object, so code reading it has to handle whatever type was
     * stored.
     */
    private Object goodAt;
    private String id;
    /**
     * Front and back are separate fields, and either may be set alone; nothing requires both.
     */
    private String idCardBack;
    private String idCardFront;
    /**
     * Latitude and longitude are kept as Strings and never parsed here, so a malformed coordinate
     * passes through unchanged.
     */
    private String latitude;
    private String longitude;
    private String lounge;
    private String mainBusinessScope;
    /**
     * Not in the class comment's list, yet it is stored, exposed and printed like every other
     * field.
     */
    private String mainBusinessScopeId;
    private String phone;
    private String roadTransportPermit;
    private String serviceQualification;
    private String shopHead;
    private String simpleName;
    private Object storeDetail;
    private Object storeIntroduction;
    private String storeLogo;
    private Object updateTime;
    /**
     * userId is an Object while id is a String, so the two are not interchangeable unless the
     * caller converts between them.
     */
    private Object userId;
    private String workshop;
    private String workshopEnvironmentPicture;

    public Object getBeginTime() {
        return beginTime;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public Object getCheckPeople() {
        return checkPeople;
    }

    /**
     * Returns 0 when no status was ever set.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCompName() {
        return compName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Object getDefaultReason() {
        return defaultReason;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public Object getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored value as Object, so callers cast it or check its type.
     */
    public Object getGoodAt() {
        return goodAt;
    }

    public String getId() {
        return id;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLounge() {
        return lounge;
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

    public String getRoadTransportPermit() {
        return roadTransportPermit;
    }

    public String getServiceQualification() {
        return serviceQualification;
    }

    public String getShopHead() {
        return shopHead;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public Object getStoreDetail() {
        return storeDetail;
    }

    public Object getStoreIntroduction() {
        return storeIntroduction;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public Object getUserId() {
        return userId;
    }

    public String getWorkshop() {
        return workshop;
    }

    public String getWorkshopEnvironmentPicture() {
        return workshopEnvironmentPicture;
    }

    /**
     * beginTime and endTime each take any Object; neither their format nor their order is checked.
     */
    public void setBeginTime(Object beginTime) {
        this.beginTime = beginTime;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setCheckPeople(Object checkPeople) {
        this.checkPeople = checkPeople;
    }

    /**
     * Accepts any int; no range of statuses is enforced.
     */
    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefaultReason(Object defaultReason) {
        this.defaultReason = defaultReason;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public void setGoodAt(Object goodAt) {
        this.goodAt = goodAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLounge(String lounge) {
        this.lounge = lounge;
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

    public void setRoadTransportPermit(String roadTransportPermit) {
        this.roadTransportPermit = roadTransportPermit;
    }

    public void setServiceQualification(String serviceQualification) {
        this.serviceQualification = serviceQualification;
    }

    public void setShopHead(String shopHead) {
        this.shopHead = shopHead;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setStoreDetail(Object storeDetail) {
        this.storeDetail = storeDetail;
    }

    public void setStoreIntroduction(Object storeIntroduction) {
        this.storeIntroduction = storeIntroduction;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Accepts any object, null included; no type is enforced.
     */
    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public void setWorkshop(String workshop) {
        this.workshop = workshop;
    }

    public void setWorkshopEnvironmentPicture(String workshopEnvironmentPicture) {
        this.workshopEnvironmentPicture = workshopEnvironmentPicture;
    }

    /**
     * Builds one line holding all 31 fields, in an order that differs from declaration order.
     * String fields are wrapped in single quotes, while Object fields and checkStatus are not.
     * With compName "A", checkStatus 2 and defaultReason unset, the output starts
     * ShopApplyInfoParams{compName='A', and later contains checkStatus=2, defaultReason=null. A
     * null String field prints as 'null' in quotes, the same as the text "null".
     */
    @Override
    public String toString() {
        return "ShopApplyInfoParams{" +
                "compName='" + compName + '\'' +
                ", simpleName='" + simpleName + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", contactPerson='" + contactPerson + '\'' +
                ", phone='" + phone + '\'' +
                ", idCardFront='" + idCardFront + '\'' +
                ", idCardBack='" + idCardBack + '\'' +
                ", businessLicense='" + businessLicense + '\'' +
                ", shopHead='" + shopHead + '\'' +
                ", lounge='" + lounge + '\'' +
                ", workshop='" + workshop + '\'' +
                ", serviceQualification='" + serviceQualification + '\'' +
                ", checkStatus=" + checkStatus +
                ", defaultReason=" + defaultReason +
                ", storeIntroduction=" + storeIntroduction +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", goodAt=" + goodAt +
                ", storeLogo='" + storeLogo + '\'' +
                ", storeDetail=" + storeDetail +
                ", id='" + id + '\'' +
                ", userId=" + userId +
                ", checkPeople=" + checkPeople +
                ", createTime='" + createTime + '\'' +
                ", updateTime=" + updateTime +
                ", roadTransportPermit='" + roadTransportPermit + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", workshopEnvironmentPicture='" + workshopEnvironmentPicture + '\'' +
                ", mainBusinessScope='" + mainBusinessScope + '\'' +
                ", mainBusinessScopeId='" + mainBusinessScopeId + '\'' +
                '}';
    }
}
