/*
 * Holds a technician's profile, filled by Gson from JSON and passed between Android components as
 * a Parcelable; UserInfo has a constructor that copies from it. Fields are public and also have
 * getters and setters. Counts are ints that default to 0 when missing, while wallet is a
 * BigDecimal so money keeps its exact decimal digits. writeToParcel and the Parcel constructor
 * share one field order that must stay in step.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class TechnicianInfo implements Parcelable {
    public String avatar;
    public int couponNum;
    public String id;
    public int integral;
    public String introduction;
    public int isStores;
    /**
     * Gson reads "mobile" or the alternate "phone" into this field and writes it back as "mobile".
     */
    @SerializedName(value = "mobile",alternate = "phone")
    public String mobile;
    public int roleCode;
    public String sex;
    public String userId;
    public String username;
    /**
     * BigDecimal keeps the exact decimal from JSON, so 10.10 stays 10.10 without binary rounding;
     * it is null when absent.
     */
    public BigDecimal wallet;
    public String workType;//	工种
    public String workYear;//	工作年限
    public List<String> workPic;//	证件图片

    /**
     * Gson uses this no-argument constructor; ints start at 0 and references at null.
     */
    public TechnicianInfo() {

    }

    public String getAvatar() {
        return avatar;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public String getId() {
        return id;
    }

    public int getIntegral() {
        return integral;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsStores() {
        return isStores;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRoleCode() {
        return roleCode;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public BigDecimal getWallet() {
        return wallet;
    }

    public List<String> getWorkPic() {
        return workPic;
    }

    public String getWorkType() {
        return workType;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsStores(int isStores) {
        this.isStores = isStores;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRoleCode(int roleCode) {
        this.roleCode = roleCode;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWallet(BigDecimal wallet) {
        this.wallet = wallet;
    }

    public void setWorkPic(List<String> workPic) {
        this.workPic = workPic;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints go out in a fixed interleaved order that the Parcel constructor
        // mirrors; if the two disagree, every later read lands on the wrong type.
        dest.writeString(this.avatar);
        dest.writeInt(this.couponNum);
        dest.writeString(this.id);
        dest.writeInt(this.integral);
        dest.writeString(this.introduction);
        dest.writeInt(this.isStores);
        dest.writeString(this.mobile);
        dest.writeInt(this.roleCode);
        dest.writeString(this.sex);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        // BigDecimal is Serializable, so it travels through Java serialisation; null is allowed
        // and reads back as null.
        dest.writeSerializable(this.wallet);
        dest.writeString(this.workType);
        dest.writeString(this.workYear);
        // A null list reads back as null through createStringArrayList.
        dest.writeStringList(this.workPic);
    }

    protected TechnicianInfo(Parcel in) {
        this.avatar = in.readString();
        this.couponNum = in.readInt();
        this.id = in.readString();
        this.integral = in.readInt();
        this.introduction = in.readString();
        this.isStores = in.readInt();
        this.mobile = in.readString();
        this.roleCode = in.readInt();
        this.sex = in.readString();
        this.userId = in.readString();
        this.username = in.readString();
        // Cast back from the object that writeSerializable stored at this same position.
        this.wallet = (BigDecimal) in.readSerializable();
        this.workType = in.readString();
        this.workYear = in.readString();
        this.workPic = in.createStringArrayList();
    }

    /**
     * The platform calls this to rebuild a TechnicianInfo from a Parcel, for instance one passed
     * in an Intent extra.
     */
    public static final Creator<TechnicianInfo> CREATOR = new Creator<TechnicianInfo>() {
        @Override
        public TechnicianInfo createFromParcel(Parcel source) {
            return new TechnicianInfo(source);
        }

        @Override
        public TechnicianInfo[] newArray(int size) {
            return new TechnicianInfo[size];
        }
    };
}
