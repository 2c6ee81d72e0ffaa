/*
 * Holds nine public String fields and can be passed between Android components as a Parcelable.
 * Because the fields are public, callers set them directly; there are no setters or checks. The
 * parcel round trip goes through writeToParcel and the protected constructor, with CREATOR as the
 * entry point Android uses to rebuild an instance.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCarInfo implements Parcelable
{
    public String id;
    public String carGroupName;
    public String carGroupId;
    public String numberPlate;
    public String displacement;
    public String years;
    public String vinCode;
    public String engineNumber;
    public String carLogo;

    public MyCarInfo()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of these writes is the parcel format. The protected constructor reads the same
        // nine strings in the same order.
        dest.writeString(this.id);
        dest.writeString(this.carGroupName);
        dest.writeString(this.carGroupId);
        dest.writeString(this.numberPlate);
        dest.writeString(this.displacement);
        dest.writeString(this.years);
        dest.writeString(this.vinCode);
        dest.writeString(this.engineNumber);
        dest.writeString(this.carLogo);
    }

    /**
     * Each readString matches one writeString above, and a field written out as null comes back
     * null.
     */
    protected MyCarInfo(Parcel in)
    {
        this.id = in.readString();
        this.carGroupName = in.readString();
        this.carGroupId = in.readString();
        this.numberPlate = in.readString();
        this.displacement = in.readString();
        this.years = in.readString();
        this.vinCode = in.readString();
        this.engineNumber = in.readString();
        this.carLogo = in.readString();
    }

    /**
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<MyCarInfo> CREATOR = new Creator<MyCarInfo>()
    {
        @Override
        public MyCarInfo createFromParcel(Parcel source)
        {
            return new MyCarInfo(source);
        }

        @Override
        public MyCarInfo[] newArray(int size)
        {
            return new MyCarInfo[size];
        }
    };
}
