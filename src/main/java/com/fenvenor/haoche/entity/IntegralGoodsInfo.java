/*
 * Holds a goods item that costs points, along with its order and delivery details, and can be
 * passed between Android components as a Parcelable. A Gson annotation lets the points cost come
 * from either of two JSON keys. The setters and the no-arg constructor let callers build an item
 * by hand. writeToParcel and the protected Parcel constructor copy all fourteen fields in one
 * fixed order, including the goodsDetails string list, so a change to one of them needs the same
 * change in the other.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 积分商品实体类
 */
public class IntegralGoodsInfo implements Parcelable {

    private String id;
    private String goodsName;
    private int status;
    /**
     * status and inStock are primitive ints, so a missing value reads as 0, not null.
     */
    private int inStock;
    private String goodsDetail;
    /**
     * Gson reads the key pointsRequired or integral into this field, taking whichever it processes
     * last when both appear, and writes it back as pointsRequired; if both are absent, the field
     * stays 0.
     */
    @SerializedName(value = "pointsRequired", alternate = {"integral"})
    private int pointsRequired;
    private String specification;
    private String createTime;
    private String addressDetail;
    private String phone;
    private String consignee;
    private String orderNumber;
    /**
     * A list of strings, separate from the single goodsDetail string; each is stored and parceled
     * on its own.
     */
    private List<String> goodsDetails;
    private String goodsIntroduction;

    /**
     * Leaves every field at its default, null for object fields and 0 for the ints, until the
     * setters fill them.
     */
    public IntegralGoodsInfo() {
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public List<String> getGoodsDetails() {
        return goodsDetails;
    }

    public String getGoodsIntroduction() {
        return goodsIntroduction;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public int getInStock() {
        return inStock;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPhone() {
        return phone;
    }

    public int getPointsRequired() {
        return pointsRequired;
    }

    public String getSpecification() {
        return specification;
    }

    public int getStatus() {
        return status;
    }

    public void setAddressDetail(String str) {
        this.addressDetail = str;
    }

    public void setConsignee(String str) {
        this.consignee = str;
    }

    public void setCreateTime(String str) {
        this.createTime = str;
    }

    public void setGoodsDetail(String str) {
        this.goodsDetail = str;
    }

    public void setGoodsDetails(List<String> list) {
        this.goodsDetails = list;
    }

    public void setGoodsIntroduction(String str) {
        this.goodsIntroduction = str;
    }

    public void setGoodsName(String str) {
        this.goodsName = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setInStock(int i) {
        this.inStock = i;
    }

    public void setOrderNumber(String str) {
        this.orderNumber = str;
    }

    public void setPhone(String str) {
        this.phone = str;
    }

    public void setPointsRequired(int i) {
        this.pointsRequired = i;
    }

    public void setSpecification(String str) {
        this.specification = str;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly: two strings, two ints, a string, an
     * int, six strings, the list, then a string; one line out of step shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.goodsName);
        dest.writeInt(this.status);
        dest.writeInt(this.inStock);
        dest.writeString(this.goodsDetail);
        dest.writeInt(this.pointsRequired);
        dest.writeString(this.specification);
        dest.writeString(this.createTime);
        dest.writeString(this.addressDetail);
        dest.writeString(this.phone);
        dest.writeString(this.consignee);
        dest.writeString(this.orderNumber);
        // writeStringList records a null list as a marker that createStringArrayList turns back
        // into null, so an absent list survives the round trip.
        dest.writeStringList(this.goodsDetails);
        dest.writeString(this.goodsIntroduction);
    }

    /**
     * Reads in writeToParcel's order; createStringArrayList builds a new ArrayList, so the
     * receiver does not share the sender's list instance.
     */
    protected IntegralGoodsInfo(Parcel in) {
        this.id = in.readString();
        this.goodsName = in.readString();
        this.status = in.readInt();
        this.inStock = in.readInt();
        this.goodsDetail = in.readString();
        this.pointsRequired = in.readInt();
        this.specification = in.readString();
        this.createTime = in.readString();
        this.addressDetail = in.readString();
        this.phone = in.readString();
        this.consignee = in.readString();
        this.orderNumber = in.readString();
        this.goodsDetails = in.createStringArrayList();
        this.goodsIntroduction = in.readString();
    }

    /**
     * Creator that the Android framework uses to rebuild single items and arrays from a Parcel,
     * for example when an item is placed in an Intent extra.
     */
    public static final Parcelable.Creator<IntegralGoodsInfo> CREATOR = new Parcelable.Creator<IntegralGoodsInfo>() {
        @Override
        public IntegralGoodsInfo createFromParcel(Parcel source) {
            return new IntegralGoodsInfo(source);
        }

        @Override
        public IntegralGoodsInfo[] newArray(int size) {
            return new IntegralGoodsInfo[size];
        }
    };
}
