/*
 * Holds one record made of audit fields, a title, a type and an integral count, and can be passed
 * between Android components as a Parcelable. The parcel carries no field names, so writeToParcel
 * and the protected Parcel constructor must list the fields in the same order and with the same
 * read and write types. A String read where an int was written would misplace every later value.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralliushuiInfo implements Parcelable
{

    public String id;
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    public int delFlag;
    public String title;
    public int type;
    public int integral;

    public IntegralliushuiInfo()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    /**
     * Android uses CREATOR to rebuild instances; createFromParcel defers to the protected Parcel
     * constructor, and newArray only allocates an array filled with nulls.
     */
    public static final Creator<IntegralliushuiInfo> CREATOR = new Creator<IntegralliushuiInfo>() {
        @Override
        public IntegralliushuiInfo createFromParcel(Parcel in) {
            return new IntegralliushuiInfo(in);
        }

        @Override
        public IntegralliushuiInfo[] newArray(int size) {
            return new IntegralliushuiInfo[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.createBy);
        dest.writeString(this.createTime);
        dest.writeString(this.updateBy);
        dest.writeString(this.updateTime);
        dest.writeInt(this.delFlag);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.integral);
    }

    protected IntegralliushuiInfo(Parcel in)
    {
        this.id = in.readString();
        this.createBy = in.readString();
        this.createTime = in.readString();
        this.updateBy = in.readString();
        this.updateTime = in.readString();
        this.delFlag = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
        this.integral = in.readInt();
    }
}
