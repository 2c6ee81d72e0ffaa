/*
 * A plain holder for the ten string fields of a case record, with one getter and setter per field
 * and no other behaviour. Nothing is checked or converted, so any field, id included, may be null
 * or empty when the object is passed on, and values such as fee and useMoney stay unparsed text.
 */
package com.fenvenor.haoche.entity.params;

public class CaseParams{
    private String carTypeId;
    private String faultDetail;
    private String faultPhenomenon;
    /**
     * faultPic and faultVideo are single strings whose format is set by the callers and is not
     * checked here.
     */
    private String faultPic;
    private String faultVideo;
    private String fee;
    private String id;
    private String location;
    private String title;
    private String useMoney;

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getFaultDetail() {
        return faultDetail;
    }

    public String getFaultPhenomenon() {
        return faultPhenomenon;
    }

    public String getFaultPic() {
        return faultPic;
    }

    public String getFaultVideo() {
        return faultVideo;
    }

    public String getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setFaultDetail(String faultDetail) {
        this.faultDetail = faultDetail;
    }

    public void setFaultPhenomenon(String faultPhenomenon) {
        this.faultPhenomenon = faultPhenomenon;
    }

    public void setFaultPic(String faultPic) {
        this.faultPic = faultPic;
    }

    public void setFaultVideo(String faultVideo) {
        this.faultVideo = faultVideo;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }
}
