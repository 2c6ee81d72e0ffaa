/*
 * Holds one order record that Gson fills from server JSON and that Android can pass between
 * components as a Parcelable. Several fields carry SerializedName aliases: Gson writes JSON with
 * the value name and accepts the alternates when reading, so records keyed for appeals, complaints
 * or store mobiles load into the same fields. writeToParcel and the Parcel constructor move the
 * same fields in the same order, and the static CREATOR calls that constructor to rebuild an
 * instance.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class OrderInfo implements Parcelable {

    /**
     * Read from either "orderId" or "id" and written back as "orderId"; if both keys appear in one
     * JSON object, Gson keeps the one it processes last.
     */
    @SerializedName(alternate = "id", value = "orderId")
    private String id;
    private String storeId;
    private String simpleName;
    @SerializedName(alternate = "storeMobile", value = "storePhone")
    private String storePhone;
    /**
     * Longitude and latitude are primitives, so a missing key leaves 0.0 rather than null, and
     * that cannot be told apart from a value of 0.0 that was actually sent.
     */
    private double longitude;
    private double latitude;
    private String detailAddress;
    private String clientName;
    private String clientPhone;
    private String carGroupName;
    private String technicianName;
    /**
     * No code here maps these numbers to meanings; a missing key leaves 0, just as a sent 0 would.
     */
    private int payWay;
    /**
     * Gson reads a JSON number or numeric string into BigDecimal without binary rounding; a
     * missing key leaves null.
     */
    private BigDecimal orderAmount;
    /**
     * Held as text, so it has to be parsed before any arithmetic with orderAmount.
     */
    private String discountedPrice;//优惠价格
    /**
     * Three source keys feed this field: "appointment" is the primary name, and "appointmentTime"
     * or "appealTime" are also accepted, so an appeal's time lands here too.
     */
    @SerializedName(alternate = {"appointmentTime", "appealTime"}, value = "appointment")
    private String appointmentTime;
    private String createTime;
    /**
     * A complaint record's "complainant" fills the same slot as an appointment's person.
     */
    @SerializedName(alternate = "complainant", value = "appointmentPeople")
    private String appointmentPeople;
    /**
     * Written as "reserveStore" and read from that key or "appointmentStore"; the project field
     * below follows the same pattern.
     */
    @SerializedName(alternate = "appointmentStore", value = "reserveStore")
    private String appointmentStore;
    @SerializedName(alternate = "appointmentProject", value = "reserveProject")
    private String appointmentProject;
    private String orderNumber;
    private String afterSalesId;
    /**
     * An appeal's "appealContent" lands here as well as plain "content".
     */
    @SerializedName(alternate = "appealContent", value = "content")
    private String content;
    private String storeFeedback;
    /**
     * May be null when the JSON omits it; writeStringList records a null list as length -1 and
     * createStringArrayList turns that back into null, so null survives the round trip.
     */
    private List<String> certificates;
    private int payStatus;
    private int orderStatus;

    private String discountType;//优惠类型

    public String getAfterSalesId() {
        return afterSalesId;
    }

    public String getAppointmentPeople() {
        return appointmentPeople;
    }

    public String getAppointmentProject() {
        return appointmentProject;
    }

    public String getAppointmentStore() {
        return appointmentStore;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getCarGroupName() {
        return carGroupName;
    }

    public List<String> getCertificates() {
        return certificates;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String getStoreFeedback() {
        return storeFeedback;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setAfterSalesId(String afterSalesId) {
        this.afterSalesId = afterSalesId;
    }

    public void setAppointmentPeople(String appointmentPeople) {
        this.appointmentPeople = appointmentPeople;
    }

    public void setAppointmentProject(String appointmentProject) {
        this.appointmentProject = appointmentProject;
    }

    public void setAppointmentStore(String appointmentStore) {
        this.appointmentStore = appointmentStore;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setCarGroupName(String carGroupName) {
        this.carGroupName = carGroupName;
    }

    public void setCertificates(List<String> certificates) {
        this.certificates = certificates;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setStoreFeedback(String storeFeedback) {
        this.storeFeedback = storeFeedback;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write has a matching read at the same position in the Parcel constructor. A Parcel
     * carries no field names, so inserting, removing or reordering a line on one side only shifts
     * every later value and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.storeId);
        dest.writeString(this.simpleName);
        dest.writeString(this.storePhone);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.detailAddress);
        dest.writeString(this.clientName);
        dest.writeString(this.clientPhone);
        dest.writeString(this.carGroupName);
        dest.writeString(this.technicianName);
        dest.writeInt(this.payWay);
        // BigDecimal has no dedicated Parcel method, so it goes through Java serialization; a null
        // amount comes back as null.
        dest.writeSerializable(this.orderAmount);
        dest.writeString(this.discountedPrice);
        dest.writeString(this.appointmentTime);
        dest.writeString(this.createTime);
        dest.writeString(this.appointmentPeople);
        dest.writeString(this.appointmentStore);
        dest.writeString(this.appointmentProject);
        dest.writeString(this.orderNumber);
        dest.writeString(this.afterSalesId);
        dest.writeString(this.content);
        dest.writeString(this.storeFeedback);
        dest.writeStringList(this.certificates);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.discountType);
    }

    /**
     * Gson and plain code build empty instances with this constructor, and every field starts at
     * null or zero.
     */
    public OrderInfo() {
    }

    /**
     * Called through CREATOR; reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected OrderInfo(Parcel in) {
        this.id = in.readString();
        this.storeId = in.readString();
        this.simpleName = in.readString();
        this.storePhone = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.detailAddress = in.readString();
        this.clientName = in.readString();
        this.clientPhone = in.readString();
        this.carGroupName = in.readString();
        this.technicianName = in.readString();
        this.payWay = in.readInt();
        // The cast relies on this slot holding what writeSerializable wrote; if the two sides fall
        // out of order, it throws ClassCastException or yields a wrong value.
        this.orderAmount = (BigDecimal) in.readSerializable();
        this.discountedPrice = in.readString();
        this.appointmentTime = in.readString();
        this.createTime = in.readString();
        this.appointmentPeople = in.readString();
        this.appointmentStore = in.readString();
        this.appointmentProject = in.readString();
        this.orderNumber = in.readString();
        this.afterSalesId = in.readString();
        this.content = in.readString();
        this.storeFeedback = in.readString();
        this.certificates = in.createStringArrayList();
        this.payStatus = in.readInt();
        this.orderStatus = in.readInt();
        this.discountType = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild an OrderInfo from a Parcel, and
     * newArray gives it typed arrays for parcelled arrays of orders.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
