/*
 * Holds a store's profile (name, address, contact, hours, images, balances and specialities) as
 * filled by Gson from JSON, and moves it between Android components as a Parcelable. The phone
 * field accepts either a "mobile" or a "phone" key. writeToParcel and the Parcel constructor must
 * touch the same fields in the same order, because a Parcel is read back strictly in sequence.
 * CREATOR is what the platform calls to rebuild an instance.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreKeeperInfo implements Parcelable {
    private String simpleName;//门店名称
    private String detailAddress;
    /**
     * Gson fills this from the "mobile" key or, under its alternate name, from "phone"; when
     * serialising it writes "mobile".
     */
    @SerializedName(value = "mobile",alternate = "phone")
    private String phone;
    private String storeIntroduction;  //门店介绍
    private String beginTime;
    private String endTime;
    private String storeLogo;
    private String avatar;
    private String username;
    /**
     * Balances are kept as the text the JSON supplies, not as numbers, so any arithmetic needs
     * parsing first.
     */
    private String wallet;
    private String integral;
    private String id;
    private String userId;
    /**
     * Lists are null, not empty, when the JSON omits them, so callers must check before iterating.
     */
    private List<String> storeDetail;//门店保护资质
    private List<String> storeDetailsVideo;//门店保护资质视频
    private List<CarBrand> goodAt; //门店擅长车型(品牌)
    private List<String> goodAtFamily;//门店擅长车型（家族）
    private String mainBusinessScope;//门店主营业务
    private String mainBusinessScopeId;

    public String getAvatar() {
        return avatar;
    }


    public String getBeginTime() {
        return beginTime;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<CarBrand> getGoodAt() {
        return goodAt;
    }

    public List<String> getGoodAtFamily() {
        return goodAtFamily;
    }

    public String getId() {
        return id;
    }

    public String getIntegral() {
        return integral;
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

    public List<String> getStoreDetail() {
        return storeDetail;
    }

    /**
     * The JSON key follows the field name storeDetailsVideo, not this accessor's name.
     */
    public List<String> getStoreDetailVideo() {
        return storeDetailsVideo;
    }

    public String getStoreIntroduction() {
        return storeIntroduction;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getWallet() {
        return wallet;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setGoodAt(List<CarBrand> goodAt) {
        this.goodAt = goodAt;
    }

    public void setGoodAtFamily(List<String> goodAtFamily) {
        this.goodAtFamily = goodAtFamily;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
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

    public void setStoreDetail(List<String> storeDetail) {
        this.storeDetail = storeDetail;
    }

    public void setStoreDetailVideo(List<String> storeDetailsVideo) {
        this.storeDetailsVideo = storeDetailsVideo;
    }

    public void setStoreIntroduction(String storeIntroduction) {
        this.storeIntroduction = storeIntroduction;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    /**
     * Gson builds instances through this no-argument constructor; every field starts null.
     */
    public StoreKeeperInfo() {
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen strings go first, in this fixed order; writeString accepts null, and the reader
        // gets null back.
        dest.writeString(this.simpleName);
        dest.writeString(this.detailAddress);
        dest.writeString(this.phone);
        dest.writeString(this.storeIntroduction);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeString(this.storeLogo);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.wallet);
        dest.writeString(this.integral);
        dest.writeString(this.id);
        dest.writeString(this.userId);
        // The lists follow: goodAt as a typed list, which CarBrand.CREATOR must read back, then
        // two string lists; a null list is written so that it reads back as null.
        dest.writeTypedList(this.goodAt);
        dest.writeStringList(this.goodAtFamily);
        dest.writeStringList(this.storeDetail);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A field added at a different position in
     * either method shifts every later read onto the wrong value.
     */
    protected StoreKeeperInfo(Parcel in) {
        this.simpleName = in.readString();
        this.detailAddress = in.readString();
        this.phone = in.readString();
        this.storeIntroduction = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.storeLogo = in.readString();
        this.avatar = in.readString();
        this.username = in.readString();
        this.wallet = in.readString();
        this.integral = in.readString();
        this.id = in.readString();
        this.userId = in.readString();
        // Each element is rebuilt through CarBrand.CREATOR, so CarBrand must write its own fields
        // in a matching order.
        this.goodAt = in.createTypedArrayList(CarBrand.CREATOR);
        this.goodAtFamily = in.createStringArrayList();
        this.storeDetail = in.createStringArrayList();
    }

    /**
     * The platform uses this to create single instances and arrays when unparcelling, for example
     * from an Intent extra or a Bundle.
     */
    public static final Creator<StoreKeeperInfo> CREATOR = new Creator<StoreKeeperInfo>() {
        @Override
        public StoreKeeperInfo createFromParcel(Parcel source) {
            return new StoreKeeperInfo(source);
        }

        @Override
        public StoreKeeperInfo[] newArray(int size) {
            return new StoreKeeperInfo[size];
        }
    };
}
