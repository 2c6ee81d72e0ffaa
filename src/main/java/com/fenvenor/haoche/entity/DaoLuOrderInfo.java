/*
 * Holds one order record for a service request: request type, coordinates and address, group name,
 * plate number, contact name and mobile, status, amount and order number. getOrderStatusStr turns
 * the numeric status into a Chinese display label. The record can be sent through a Parcel, and
 * the Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class DaoLuOrderInfo implements Parcelable {
    public static final Creator<DaoLuOrderInfo> CREATOR = new Creator<DaoLuOrderInfo>() {
        @Override
        public DaoLuOrderInfo createFromParcel(Parcel source) {
            return new DaoLuOrderInfo(source);
        }

        @Override
        public DaoLuOrderInfo[] newArray(int size) {
            return new DaoLuOrderInfo[size];
        }
    };

    public String id;

    public String createTime;

    public int rescueType;

    /**
     * The coordinates are kept as strings, and this class does no numeric parsing of them.
     */
    public String longitude;

    public String latitude;

    public String detailAddress;

    public String groupName;

    public String numberPlate;

    public String contactPerson;

    public String mobile;

    public int orderStatus;

    /**
     * BigDecimal keeps the amount exact. In a parcel it travels as a Serializable.
     */
    public BigDecimal orderAmount;

    public String orderNumber;

    public DaoLuOrderInfo() {
    }

    /**
     * Maps status codes 0 to 4 to labels: 0 gives 待付款 and 4 gives 已取消. Any other value, such as 5
     * or -1, returns an empty string rather than failing.
     */
    public String getOrderStatusStr() {
        if (orderStatus == 0) {
            return "待付款";
        } else if (orderStatus == 1) {
            return "待结单";
        } else if (orderStatus == 2) {
            return "已接单";
        } else if (orderStatus == 3) {
            return "已完成";
        } else if (orderStatus == 4) {
            return "已取消";
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeInt(rescueType);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(detailAddress);
        dest.writeString(groupName);
        dest.writeString(numberPlate);
        dest.writeString(contactPerson);
        dest.writeString(mobile);
        dest.writeInt(orderStatus);
        // writeSerializable handles a null orderAmount, and the constructor casts the value back
        // with readSerializable.
        dest.writeSerializable(orderAmount);
        dest.writeString(orderNumber);
    }

    /**
     * Must keep the exact field order of writeToParcel; shifting one read would put, for example,
     * the mobile number into orderStatus's place.
     */
    protected DaoLuOrderInfo(Parcel in) {
        id = in.readString();
        createTime = in.readString();
        rescueType = in.readInt();
        longitude = in.readString();
        latitude = in.readString();
        detailAddress = in.readString();
        groupName = in.readString();
        numberPlate = in.readString();
        contactPerson = in.readString();
        mobile = in.readString();
        orderStatus = in.readInt();
        orderAmount = (BigDecimal) in.readSerializable();
        orderNumber = in.readString();
    }
}
