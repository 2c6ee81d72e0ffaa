/*
 * Carries one shop application record: company and contact details, image fields for identity and
 * licence documents, opening times, review state and business scope. It is a plain holder with
 * private fields, matching getters and setters, and a toString that prints most fields on one
 * line. Nothing here validates or converts values. checkStatus and isCertification are Integer;
 * userId, checkPeople and updateTime are untyped Object; all the other fields are String.
 */
package com.fenvenor.haoche.entity;

public class ShopApplyInfo {

    private String compName;
    private String simpleName;
    private String detailAddress;
    /**
     * checkStatus and isCertification are boxed Integer, so they are null when unset. Unboxing one
     * into an int without a null check throws NullPointerException.
     */
    private Integer checkStatus;
    private Integer isCertification;
    private String id;
    private String contactPerson;
    private String phone;
    /**
     * The document and photo fields from idCardFront through serviceQualification each hold one
     * String. The class stores whatever it is given without interpreting the value.
     */
    private String idCardFront;
    private String idCardBack;
    private String businessLicense;
    private String shopHead;
    private String lounge;
    private String workshop;
    private String serviceQualification;
    private String defaultReason;
    private String storeIntroduction;
    /**
     * beginTime and endTime are free text, with no format or ordering check between them.
     */
    private String beginTime;
    private String endTime;
    private String storeLogo;
    /**
     * userId, checkPeople and updateTime are typed Object, so any value can be stored. Callers
     * must check the runtime type before casting.
     */
    private Object userId;
    private Object checkPeople;
    private String createTime;
    private Object updateTime;
    private String roadTransportPermit;
    /**
     * mainBusinessScopeId and mainBusinessScope are set independently, and nothing keeps the id
     * and the text in agreement.
     */
    private String mainBusinessScopeId;
    private String workshopEnvironmentPicture;
    private String mainBusinessScope;

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public Integer getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    public Integer getIsCertification() {
        return isCertification;
    }

    public void setIsCertification(Integer isCertification) {
        this.isCertification = isCertification;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getShopHead() {
        return shopHead;
    }

    public void setShopHead(String shopHead) {
        this.shopHead = shopHead;
    }

    public String getLounge() {
        return lounge;
    }

    public void setLounge(String lounge) {
        this.lounge = lounge;
    }

    public String getWorkshop() {
        return workshop;
    }

    public void setWorkshop(String workshop) {
        this.workshop = workshop;
    }

    public String getServiceQualification() {
        return serviceQualification;
    }

    public void setServiceQualification(String serviceQualification) {
        this.serviceQualification = serviceQualification;
    }

    /**
     * The getter is declared to return Object, while the field and setter are String. Callers need
     * a cast or toString to use the value as text. The same applies to the storeIntroduction,
     * beginTime and endTime getters.
     */
    public Object getDefaultReason() {
        return defaultReason;
    }

    public void setDefaultReason(String defaultReason) {
        this.defaultReason = defaultReason;
    }

    public Object getStoreIntroduction() {
        return storeIntroduction;
    }

    public void setStoreIntroduction(String storeIntroduction) {
        this.storeIntroduction = storeIntroduction;
    }

    public Object getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public Object getCheckPeople() {
        return checkPeople;
    }

    public void setCheckPeople(Object checkPeople) {
        this.checkPeople = checkPeople;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public String getRoadTransportPermit() {
        return roadTransportPermit;
    }

    public void setRoadTransportPermit(String roadTransportPermit) {
        this.roadTransportPermit = roadTransportPermit;
    }

    public String getMainBusinessScopeId() {
        return mainBusinessScopeId;
    }

    public void setMainBusinessScopeId(String mainBusinessScopeId) {
        this.mainBusinessScopeId = mainBusinessScopeId;
    }

    public String getWorkshopEnvironmentPicture() {
        return workshopEnvironmentPicture;
    }

    public void setWorkshopEnvironmentPicture(String workshopEnvironmentPicture) {
        this.workshopEnvironmentPicture = workshopEnvironmentPicture;
    }

    public String getMainBusinessScope() {
        return mainBusinessScope;
    }

    public void setMainBusinessScope(String mainBusinessScope) {
        this.mainBusinessScope = mainBusinessScope;
    }

    /**
     * Builds one line in which String fields are wrapped in single quotes and Integer or Object
     * fields are printed bare. A null String prints as 'null'; for example, a null compName gives
     * compName='null'. Output stops after roadTransportPermit, so mainBusinessScopeId,
     * workshopEnvironmentPicture and mainBusinessScope never appear. A new field shows up only if
     * it is appended here by hand.
     */
    @Override
    public String toString() {
        return "ShopApplyInfo{" +
                "compName='" + compName + '\'' +
                ", simpleName='" + simpleName + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", checkStatus=" + checkStatus +
                ", isCertification=" + isCertification +
                ", id='" + id + '\'' +
                ", contactPerson='" + contactPerson + '\'' +
                ", phone='" + phone + '\'' +
                ", idCardFront='" + idCardFront + '\'' +
                ", idCardBack='" + idCardBack + '\'' +
                ", businessLicense='" + businessLicense + '\'' +
                ", shopHead='" + shopHead + '\'' +
                ", lounge='" + lounge + '\'' +
                ", workshop='" + workshop + '\'' +
                ", serviceQualification='" + serviceQualification + '\'' +
                ", defaultReason='" + defaultReason + '\'' +
                ", storeIntroduction='" + storeIntroduction + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", storeLogo='" + storeLogo + '\'' +
                ", userId=" + userId +
                ", checkPeople=" + checkPeople +
                ", createTime='" + createTime + '\'' +
                ", updateTime=" + updateTime +
                ", roadTransportPermit='" + roadTransportPermit + '\'' +
                '}';
    }
}
