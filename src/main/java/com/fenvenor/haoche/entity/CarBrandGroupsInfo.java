/*
 * Holds one group record, the element type of CarBrandFamily.groups, and copies itself through a
 * Parcel as four strings and one int in a fixed order. code is not parcelled, so every instance,
 * including one rebuilt from a Parcel, carries the "3" from its initializer.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarBrandGroupsInfo implements Parcelable {
    public String code = "3";


    public String id;
    public String createTime;
    public int delFlag;
    public String groupName;
    public String familyId;


    public CarBrandGroupsInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createTime);
        dest.writeInt(this.delFlag);
        dest.writeString(this.groupName);
        dest.writeString(this.familyId);
    }

    /**
     * Must read id, createTime, delFlag, groupName and familyId in the same order writeToParcel
     * writes them, or the values land in the wrong fields.
     */
    protected CarBrandGroupsInfo(Parcel in) {
        this.id = in.readString();
        this.createTime = in.readString();
        this.delFlag = in.readInt();
        this.groupName = in.readString();
        this.familyId = in.readString();
    }

    public static final Parcelable.Creator<CarBrandGroupsInfo> CREATOR = new Parcelable.Creator<CarBrandGroupsInfo>() {
        @Override
        public CarBrandGroupsInfo createFromParcel(Parcel source) {
            return new CarBrandGroupsInfo(source);
        }

        @Override
        public CarBrandGroupsInfo[] newArray(int size) {
            return new CarBrandGroupsInfo[size];
        }
    };
}
