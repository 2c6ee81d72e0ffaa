/*
 * Carries a road-rescue request's ten String fields and makes them Parcelable, so an instance can
 * be passed through an Android Parcel. writeToParcel writes the fields in a fixed sequence, and
 * the Parcel constructor reads them back in that same sequence. CREATOR is the entry point Android
 * uses to call that constructor. Apart from payWay, every field starts null.
 */
package com.fenvenor.haoche.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

public class RoadRescueParams implements Parcelable {
    //rescueType	救援类型
    //detailAddress	详细地址
    //longitude	经度
    //latitude	纬度
    //groupId	游客组ID
    //numberPlate	车牌号
    //contactPerson	联系人
    //mobile	联系人电话
    //orderAmount	订单金额
    //payWay	支付方式

    private String contactPerson;
    private String detailAddress;
    private String groupId;
    private String latitude;
    private String longitude;
    private String mobile;
    private String numberPlate;
    private String orderAmount;
    /**
     * The "0" default holds only for objects built with the no-argument constructor; an object
     * rebuilt from a Parcel takes whatever payWay was written, null included.
     */
    private String payWay="0";//支付方式，默认为0
    private String rescueType;

    public String getContactPerson ()
    {
        return contactPerson;
    }

    public String getDetailAddress ()
    {
        return detailAddress;
    }

    public String getGroupId ()
    {
        return groupId;
    }

    public String getLatitude ()
    {
        return latitude;
    }

    public String getLongitude ()
    {
        return longitude;
    }

    public String getMobile ()
    {
        return mobile;
    }

    public String getNumberPlate ()
    {
        return numberPlate;
    }

    public String getOrderAmount ()
    {
        return orderAmount;
    }

    public String getPayWay ()
    {
        return payWay;
    }

    public String getRescueType ()
    {
        return rescueType;
    }

    public void setContactPerson ( String contactPerson )
    {
        this.contactPerson = contactPerson;
    }

    public void setDetailAddress ( String detailAddress )
    {
        this.detailAddress = detailAddress;
    }

    public void setGroupId ( String groupId )
    {
        this.groupId = groupId;
    }

    public void setLatitude ( String latitude )
    {
        this.latitude = latitude;
    }

    public void setLongitude ( String longitude )
    {
        this.longitude = longitude;
    }

    public void setMobile ( String mobile )
    {
        this.mobile = mobile;
    }

    public void setNumberPlate ( String numberPlate )
    {
        this.numberPlate = numberPlate;
    }

    public void setOrderAmount ( String orderAmount )
    {
        this.orderAmount = orderAmount;
    }

    public void setPayWay ( String payWay )
    {
        this.payWay = payWay;
    }

    public void setRescueType ( String rescueType )
    {
        this.rescueType = rescueType;
    }

    /**
     * The write sequence (rescueType, longitude, latitude, ...) differs from the declaration order
     * and must stay identical to the read sequence in the Parcel constructor. Parcel strings carry
     * no names, so swapping two lines would silently put, say, the latitude into longitude.
     */
    @Override
    public void writeToParcel ( Parcel dest, int flags ) {
        dest.writeString ( this.rescueType );
        dest.writeString ( this.longitude );
        dest.writeString ( this.latitude );
        dest.writeString ( this.detailAddress );
        dest.writeString ( this.groupId );
        dest.writeString ( this.numberPlate );
        dest.writeString ( this.contactPerson );
        dest.writeString ( this.mobile );
        dest.writeString ( this.orderAmount );
        dest.writeString ( this.payWay );
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents ( ) {
        return 0;
    }

    /**
     * Lets callers build an empty object and fill it with setters, alongside the Parcel
     * constructor.
     */
    public RoadRescueParams ( ) {
    }

    /**
     * Reads the ten strings in exactly writeToParcel's sequence; the payWay initializer runs
     * first, but the tenth value read then overwrites it.
     */
    protected RoadRescueParams ( Parcel in ) {
        this.rescueType = in.readString ( );
        this.longitude = in.readString ( );
        this.latitude = in.readString ( );
        this.detailAddress = in.readString ( );
        this.groupId = in.readString ( );
        this.numberPlate = in.readString ( );
        this.contactPerson = in.readString ( );
        this.mobile = in.readString ( );
        this.orderAmount = in.readString ( );
        this.payWay = in.readString ( );
    }

    /**
     * Android looks up this public static field by name to recreate instances, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<RoadRescueParams> CREATOR = new Creator<RoadRescueParams> ( ){
        @Override
        public RoadRescueParams createFromParcel ( Parcel source ) {
            return new RoadRescueParams ( source );
        }

        // Returns an array of the requested size whose slots are all null.
        @Override
        public RoadRescueParams[] newArray ( int size ) {
            return new RoadRescueParams[size];
        }
    };
}
