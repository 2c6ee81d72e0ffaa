/*
 * Holds one car brand record: audit fields, brand attributes and a pinyin initial. As a SortItem
 * it gives the brand name as its sort key and the pinyin letter for grouping. As a Parcelable it
 * can be copied between Android components. writeToParcel and the Parcel constructor must list
 * fields in the same order, since a Parcel is read back purely by position.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvenor.haoche.widget.sidebar.SortItem;

public class CarBrand implements SortItem, Parcelable {
    /**
     * Fixed at "1" here, against "2" and "3" in the family and group classes; it is never written
     * to the Parcel, so a copy rebuilt from one gets "1" again from this initializer.
     */
    public String code = "1";
    public String id;
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    public int delFlag;


    private String brandCode;
    private String brandIcon;
    private String brandInitial;
    private String brandName;
    private String importFlag;
    private String isHotBrand;
    private String pinYinFirstLetter;

    public CarBrand() {
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public String getBrandInitial() {
        return brandInitial;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getImportFlag() {
        return importFlag;
    }

    public String getIsHotBrand() {
        return isHotBrand;
    }

    @Override
    public String getPinYinFirstLetter() {
        return pinYinFirstLetter;
    }

    /**
     * SortItem's sort key is the brand name, so an unset name is handed to the sorter as null.
     */
    @Override
    public String getPojoSortStr() {
        return brandName;
    }

    /**
     * Returns the record id, not brandCode.
     */
    public String getValue() {
        return id;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    public void setBrandInitial(String brandInitial) {
        this.brandInitial = brandInitial;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setImportFlag(String importFlag) {
        this.importFlag = importFlag;
    }

    public void setIsHotBrand(String isHotBrand) {
        this.isHotBrand = isHotBrand;
    }

    @Override
    public void setPinYinFirstLetter(String pinYinFirstLetter) {
        this.pinYinFirstLetter = pinYinFirstLetter;
    }

    /**
     * Returns 2 for every brand, whatever its fields hold.
     */
    @Override
    public int getMemberType() {
        return 2;
    }

    /**
     * Any string conversion of a brand shows its name, and gives null when no name was set.
     */
    @Override
    public String toString() {
        return brandName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen values: the five audit strings, delFlag as an int, then the seven brand
     * strings; code is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createBy);
        dest.writeString(this.createTime);
        dest.writeString(this.updateBy);
        dest.writeString(this.updateTime);
        dest.writeInt(this.delFlag);
        dest.writeString(this.brandCode);
        dest.writeString(this.brandIcon);
        dest.writeString(this.brandInitial);
        dest.writeString(this.brandName);
        dest.writeString(this.importFlag);
        dest.writeString(this.isHotBrand);
        dest.writeString(this.pinYinFirstLetter);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, so adding a field means inserting it at
     * the same position in both methods.
     */
    protected CarBrand(Parcel in) {
        this.id = in.readString();
        this.createBy = in.readString();
        this.createTime = in.readString();
        this.updateBy = in.readString();
        this.updateTime = in.readString();
        this.delFlag = in.readInt();
        this.brandCode = in.readString();
        this.brandIcon = in.readString();
        this.brandInitial = in.readString();
        this.brandName = in.readString();
        this.importFlag = in.readString();
        this.isHotBrand = in.readString();
        this.pinYinFirstLetter = in.readString();
    }

    public static final Parcelable.Creator<CarBrand> CREATOR = new Parcelable.Creator<CarBrand>() {
        @Override
        public CarBrand createFromParcel(Parcel source) {
            return new CarBrand(source);
        }

        @Override
        public CarBrand[] newArray(int size) {
            return new CarBrand[size];
        }
    };
}
