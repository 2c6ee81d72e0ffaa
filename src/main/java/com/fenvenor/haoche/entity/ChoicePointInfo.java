/*
 * Holds a location as four address parts plus latitude and longitude. It checks that the location
 * is complete before use and parcels its six fields in a fixed order.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenvenor.haoche.util.CommonUtils;

public class ChoicePointInfo implements Parcelable {
    public String poiAddress; //当前地理位置
    public String poiProvince;// 省
    public String poiCity;
    public String poiArea;
    public double latitude;    // 纬度
    public double longitude;   // 经度

    public ChoicePointInfo() {
    }

    /**
     * Joins the four parts with no separators, province first: "P", "C", "A" and "X" give "PCAX".
     */
    public String getAddress() {
        return poiProvince + poiCity + poiArea + poiAddress;
    }

    /**
     * Fails when poiAddress is empty or either coordinate is exactly 0, which treats 0 as unset.
     * On failure it also shows a toast, so every call that fails has a visible side effect.
     */
    public boolean isNotEmpty() {
        if (TextUtils.isEmpty(poiAddress) || latitude == 0 || longitude == 0) {
            CommonUtils.showToast( "信息不完整，请重新选择");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.poiAddress);
        dest.writeString(this.poiProvince);
        dest.writeString(this.poiCity);
        dest.writeString(this.poiArea);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Reads the four strings and then the two doubles in writeToParcel's order.
     */
    protected ChoicePointInfo(Parcel in) {
        this.poiAddress = in.readString();
        this.poiProvince = in.readString();
        this.poiCity = in.readString();
        this.poiArea = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<ChoicePointInfo> CREATOR = new Parcelable.Creator<ChoicePointInfo>() {
        @Override
        public ChoicePointInfo createFromParcel(Parcel source) {
            return new ChoicePointInfo(source);
        }

        @Override
        public ChoicePointInfo[] newArray(int size) {
            return new ChoicePointInfo[size];
        }
    };
}
