/*
 * Holds one brand record that a sorted, letter-indexed list can use through SortItem, and that
 * Android can pass between components as a Parcelable. Callers fill it through the no-arg
 * constructor and setters, and SortItem callers read the sort key and pinyin letter from it.
 * writeToParcel and the protected Parcel constructor copy all nine fields in one fixed order, so
 * the two must change together.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvenor.haoche.widget.sidebar.SortItem;

public class EPCBrandsInfo implements SortItem, Parcelable {

	private int epc_id;
	private String brand_id;
	private String brand;
	private String icon;
	private String first_letter;
	private int added;
	private int vin_support;
	private String update_time;
	/**
	 * Nothing here derives this from brand or first_letter; it stays null until a caller passes a
	 * value to setPinYinFirstLetter.
	 */
	private String pinYinFirstLetter;

	public EPCBrandsInfo() {
	}

	public int getAdded() {
		return added;
	}

	public String getBrand() {
		return brand;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public int getEpc_id() {
		return epc_id;
	}

	public String getFirst_letter() {
		return first_letter;
	}

	public String getIcon() {
		return icon;
	}

	@Override
	public String getPinYinFirstLetter() {
		return pinYinFirstLetter;
	}

	/**
	 * The sort key is first_letter exactly as stored, which is the same value toString returns; a
	 * null first_letter gives a null key.
	 */
	@Override
	public String getPojoSortStr() {
		return first_letter;
	}

	public String getUpdate_time() {
		return update_time;
	}

	/**
	 * Returns brand_id, so getValue and getBrand_id always return the same string.
	 */
	public String getValue() {
		return brand_id;
	}

	public int getVin_support() {
		return vin_support;
	}

	/**
	 * Every instance returns the constant 2; no field affects it.
	 */
	@Override
	public int getMemberType() {
		return 2;
	}

	public void setAdded(int added) {
		this.added = added;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public void setEpc_id(int epc_id) {
		this.epc_id = epc_id;
	}

	public void setFirst_letter(String first_letter) {
		this.first_letter = first_letter;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public void setPinYinFirstLetter(String str) {
		this.pinYinFirstLetter = str;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setVin_support(int vin_support) {
		this.vin_support = vin_support;
	}

	/**
	 * Returns first_letter, so a null first_letter yields null here, and string concatenation
	 * would then print "null".
	 */
	@Override
	public String toString() {
		return this.first_letter;
	}

	/**
	 * 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is int, four strings, two ints, two strings, and must match the Parcel
	 * constructor; adding, dropping or reordering a line here without the same change there shifts
	 * every later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.epc_id);
		dest.writeString(this.brand_id);
		dest.writeString(this.brand);
		dest.writeString(this.icon);
		dest.writeString(this.first_letter);
		dest.writeInt(this.added);
		dest.writeInt(this.vin_support);
		dest.writeString(this.update_time);
		dest.writeString(this.pinYinFirstLetter);
	}

	protected EPCBrandsInfo(Parcel in) {
		this.epc_id = in.readInt();
		this.brand_id = in.readString();
		this.brand = in.readString();
		this.icon = in.readString();
		this.first_letter = in.readString();
		this.added = in.readInt();
		this.vin_support = in.readInt();
		this.update_time = in.readString();
		this.pinYinFirstLetter = in.readString();
	}

	/**
	 * Static Creator that the Android framework uses to rebuild single instances and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<EPCBrandsInfo> CREATOR = new Parcelable.Creator<EPCBrandsInfo>() {
		@Override
		public EPCBrandsInfo createFromParcel(Parcel source) {
			return new EPCBrandsInfo(source);
		}

		@Override
		public EPCBrandsInfo[] newArray(int size) {
			return new EPCBrandsInfo[size];
		}
	};
}
