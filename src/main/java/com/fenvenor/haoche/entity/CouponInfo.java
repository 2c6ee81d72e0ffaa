/*
 * Holds one coupon or card record that is shown through the Coupon interface and passed between
 * components as a Parcelable. Gson annotations let several fields accept more than one JSON key.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, and only
 * those fields survive a parcel round trip: mark, secondTypeName, storeInfoId, storeInfoName and
 * eductionPrice come back at their defaults. Boxed numbers go through writeValue and readValue, so
 * null values are preserved.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvenor.haoche.entity.uimodel.Coupon;

public class CouponInfo implements Coupon, Parcelable {
    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };

    // 1.购物卡 2.服务卡
    @SerializedName(value = "couponType", alternate = {"orderType"})
    public Integer orderType;

    //优惠券状态
    public Integer orderStatus;

    //图片
    public String image;

    //到手价
    public Double price;

    //原价
    public Double otPrice;

    //1.普通订单2.活动商品3.评论送购物卡/服务卡(特殊商品，type默认为当前时间戳)
    public Integer goodsType;

    public String createTime;
    //1.普通购物卡活动商品id，评论送卡时为订单id
    public String goodsId;

    //拼团人数
    public Integer people;

    //已开团/参团人数
    public String alreadyPeople;

    //失效时间
    public String endTimestamp;

    /**
     * These private fields are reached only through the getters and setters below.
     */
    private String id;
    private String title;
    private String fullAmount;
    private String deRate;

    /**
     * Filled from JSON "useStartTime" or "beginTime", and written back as "useStartTime".
     */
    @SerializedName(value = "useStartTime", alternate = {"beginTime"})
    private String beginTime;

    /**
     * Filled from JSON "useStopTime" or "endTime", and written back as "useStopTime".
     */
    @SerializedName(value = "useStopTime", alternate = {"endTime"})
    private String endTime;

    private String typeName;
    /**
     * isExpired and isUsed are ints, not booleans, and read 0 when absent.
     */
    private int isExpired;
    private int isUsed;

    private String secondTypeId;

    private String createBy;

    /**
     * Not part of the parcel layout, so a parcelled copy always has mark false.
     */
    private boolean mark;
    public boolean isSelect = false;

    public String secondTypeName;
    public String storeInfoId;
    public String storeInfoName;
    public Double eductionPrice;

    /**
     * Each readValue call matches a writeValue call, so a null Integer or Double stays null.
     * Reading one field out of order would shift every later field.
     */
    protected CouponInfo(Parcel in) {
        orderType = (Integer) in.readValue(Integer.class.getClassLoader());
        orderStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        image = in.readString();
        price = (Double) in.readValue(Double.class.getClassLoader());
        otPrice = (Double) in.readValue(Double.class.getClassLoader());
        goodsType = (Integer) in.readValue(Integer.class.getClassLoader());
        createTime = in.readString();
        goodsId = in.readString();
        people = (Integer) in.readValue(Integer.class.getClassLoader());
        alreadyPeople = in.readString();
        endTimestamp = in.readString();
        id = in.readString();
        title = in.readString();
        fullAmount = in.readString();
        deRate = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        typeName = in.readString();
        isExpired = in.readInt();
        isUsed = in.readInt();
        secondTypeId = in.readString();
        createBy = in.readString();
        // One byte: nonzero means selected.
        isSelect = in.readByte() != 0;
    }

    public CouponInfo() {
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getDeRate() {
        return deRate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public String getId() {
        return id;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public String getSecondTypeId() {
        return secondTypeId;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isMark() {
        return mark;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setDeRate(String deRate) {
        this.deRate = deRate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFullAmount(String fullAmount) {
        this.fullAmount = fullAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public void setSecondTypeId(String secondTypeId) {
        this.secondTypeId = secondTypeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed fields because writeInt on a null Integer would throw
        // on unboxing.
        dest.writeValue(orderType);
        dest.writeValue(orderStatus);
        dest.writeString(image);
        dest.writeValue(price);
        dest.writeValue(otPrice);
        dest.writeValue(goodsType);
        dest.writeString(createTime);
        dest.writeString(goodsId);
        dest.writeValue(people);
        dest.writeString(alreadyPeople);
        dest.writeString(endTimestamp);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(fullAmount);
        dest.writeString(deRate);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(typeName);
        dest.writeInt(isExpired);
        dest.writeInt(isUsed);
        dest.writeString(secondTypeId);
        dest.writeString(createBy);
        // Must stay the last entry, matching the final read in the Parcel constructor.
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
    }
}
