/*
 * Carries an address between components in a Parcel. writeToParcel and the Parcel constructor must
 * handle the five fields in the same order, or each value would be read into the wrong field.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shipping address of the user. address starts with "province-city-area", then a space and the
 * rest; isDefault 1 marks the default address.
 */
public class AddressInfo implements Parcelable {
    public String id;
    public String linkName;
    public String linkTel;
    public String address;
    public int isDefault;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.linkName);
        dest.writeString(this.linkTel);
        dest.writeString(this.address);
        dest.writeInt(this.isDefault);
    }

    /**
     * Example: id, linkName, linkTel and address are read as strings and isDefault last as an int,
     * so a new field has to go at the same spot in both places.
     */
    protected AddressInfo(Parcel in) {
        this.id = in.readString();
        this.linkName = in.readString();
        this.linkTel = in.readString();
        this.address = in.readString();
        this.isDefault = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
