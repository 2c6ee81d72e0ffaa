/*
 * Carries the fields of an order and lets them travel between Android components as a Parcelable.
 * writeToParcel writes the eleven strings in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must change
 * together. All values, amounts included, are kept as strings, and nothing here checks or converts
 * them.
 */
package com.fenvenor.haoche.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

public class AddOrderParams implements Parcelable {

    /**
     * storeId : string
     * storeProjectIds : string
     * orderAmount : string
     * discountedPrice : string
     * payStatus : string
     * appointmentTime : string
     * technicianId : string
     * couponId : string
     */

    private String storeId;
    private String storeProjectIds;
    private String orderAmount;
    private String discountedPrice;
    /**
     * Only the no-argument constructor leaves this at "0". The Parcel constructor overwrites it
     * with whatever was written, which is null if a caller set it to null before parceling.
     */
    private String payStatus = "0";
    private String appointmentTime;
    private String technicianId;
    private String couponId;
    private String payWay;
    private String myCarId;
    private String discountType;

    public AddOrderParams() {
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getMyCarId() {
        return myCarId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreProjectIds() {
        return storeProjectIds;
    }

    public String getTechnicianId() {
        return technicianId;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setMyCarId(String myCarId) {
        this.myCarId = myCarId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreProjectIds(String storeProjectIds) {
        this.storeProjectIds = storeProjectIds;
    }

    public void setTechnicianId(String technicianId) {
        this.technicianId = technicianId;
    }

    /**
     * Lists only the first eight fields; payWay, myCarId and discountType are left out of the text
     * even though they are parceled.
     */
    @Override
    public String toString() {
        return "AddOrderParams{" +
                "storeId='" + storeId + '\'' +
                ", storeProjectIds='" + storeProjectIds + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", discountedPrice='" + discountedPrice + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", appointmentTime='" + appointmentTime + '\'' +
                ", technicianId='" + technicianId + '\'' +
                ", couponId='" + couponId + '\'' +
                '}';
    }

    /**
     * Returns 0 because only strings are written, so the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. writeString records nulls too, so a null field comes back as null instead
     * of shifting the later values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeId);
        dest.writeString(this.storeProjectIds);
        dest.writeString(this.orderAmount);
        dest.writeString(this.discountedPrice);
        dest.writeString(this.payStatus);
        dest.writeString(this.appointmentTime);
        dest.writeString(this.technicianId);
        dest.writeString(this.couponId);
        dest.writeString(this.payWay);
        dest.writeString(this.myCarId);
        dest.writeString(this.discountType);
    }

    /**
     * Reads values by position. Reading them in a different order from writeToParcel would
     * silently put, for example, orderAmount's value into storeProjectIds, since every field is a
     * string and no error is raised.
     */
    protected AddOrderParams(Parcel in) {
        this.storeId = in.readString();
        this.storeProjectIds = in.readString();
        this.orderAmount = in.readString();
        this.discountedPrice = in.readString();
        this.payStatus = in.readString();
        this.appointmentTime = in.readString();
        this.technicianId = in.readString();
        this.couponId = in.readString();
        this.payWay = in.readString();
        this.myCarId = in.readString();
        this.discountType = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static field to rebuild instances; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<AddOrderParams> CREATOR = new Creator<AddOrderParams>() {
        @Override
        public AddOrderParams createFromParcel(Parcel source) {
            return new AddOrderParams(source);
        }

        @Override
        public AddOrderParams[] newArray(int size) {
            return new AddOrderParams[size];
        }
    };
}
