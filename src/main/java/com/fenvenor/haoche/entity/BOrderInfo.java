/*
 * Carries one consultation order between screens as a Parcelable: writeToParcel flattens every
 * field into a Parcel, and the protected Parcel constructor, reached through CREATOR, reads them
 * back. A Parcel keeps no field names, so both methods must use the same order and the same read
 * or write call for each field. A new field has to be added at the same place in both.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A consultation order between a technician and an expert. consultation 0 is text, 1 video,
 * 2 phone; orderStatus 0 in progress, 1 unpaid, 2 to rate, 3 after-sales, 4 done; payWay "0" to
 * "3" as chosen on the pay screen. price is per frequency messages or minutes.
 */
public class BOrderInfo implements Parcelable {
    public String id;
    public String orderNumber;
    public int consultation;
    public int orderStatus;
    public BigDecimal price;
    public BigDecimal orderAmount;
    public int frequency;
    public String expertId;
    public String expertName;
    public String expertPic;
    public String createName;
    public String createPic;
    public String createTime;
    public String endTime;
    public String payWay;
    public int complaintStatus;
    public String reasonRefusalComplaint;
    public int conversations;
    public int duration;
    public float commentStar;

    /**
     * No-argument constructor for callers that set the public fields one by one; references start
     * null and numbers start at zero.
     */
    public BOrderInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orderNumber);
        dest.writeInt(this.consultation);
        dest.writeInt(this.orderStatus);
        // Parcel has no decimal type, so the BigDecimal amounts go through Java serialization; a
        // null amount is written as null and read back as null.
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.orderAmount);
        dest.writeInt(this.frequency);
        dest.writeString(this.expertId);
        dest.writeString(this.expertName);
        dest.writeString(this.expertPic);
        dest.writeString(this.createName);
        dest.writeString(this.createPic);
        dest.writeString(this.createTime);
        dest.writeString(this.endTime);
        dest.writeString(this.payWay);
        dest.writeInt(this.complaintStatus);
        dest.writeString(this.reasonRefusalComplaint);
        dest.writeInt(this.conversations);
        dest.writeInt(this.duration);
        dest.writeFloat(this.commentStar);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; if the two orders drift
     * apart, every later field is read from the wrong bytes.
     */
    protected BOrderInfo(Parcel in) {
        this.id = in.readString();
        this.orderNumber = in.readString();
        this.consultation = in.readInt();
        this.orderStatus = in.readInt();
        this.price = (BigDecimal) in.readSerializable();
        this.orderAmount = (BigDecimal) in.readSerializable();
        this.frequency = in.readInt();
        this.expertId = in.readString();
        this.expertName = in.readString();
        this.expertPic = in.readString();
        this.createName = in.readString();
        this.createPic = in.readString();
        this.createTime = in.readString();
        this.endTime = in.readString();
        this.payWay = in.readString();
        this.complaintStatus = in.readInt();
        this.reasonRefusalComplaint = in.readString();
        this.conversations = in.readInt();
        this.duration = in.readInt();
        this.commentStar = in.readFloat();
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

    /**
     * Used by the platform to rebuild instances from a Parcel, for example from Intent extras;
     * newArray lets it create typed arrays of them.
     */
    public static final Creator<BOrderInfo> CREATOR = new Creator<BOrderInfo>() {
        @Override
        public BOrderInfo createFromParcel(Parcel source) {
            return new BOrderInfo(source);
        }

        @Override
        public BOrderInfo[] newArray(int size) {
            return new BOrderInfo[size];
        }
    };
}
