/*
 * Carries four rate values as doubles and can be passed through an Android Parcel. The setters
 * fill it, and writeToParcel with the Parcel constructor copies all four in one fixed order.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EveryRates implements Parcelable {
	/**
	 * Each rate is stored as given; no range is checked and no sum across the four is enforced.
	 */
	private double veryGoodRate;
	private double goodRate;
	private double midRate;
	private double badRate;

	public EveryRates() {
	}

	public double getBadRate() {
		return badRate;
	}

	public double getGoodRate() {
		return goodRate;
	}

	public double getMidRate() {
		return midRate;
	}

	public double getVeryGoodRate() {
		return veryGoodRate;
	}

	public void setBadRate(double badRate) {
		this.badRate = badRate;
	}

	public void setGoodRate(double goodRate) {
		this.goodRate = goodRate;
	}

	public void setMidRate(double midRate) {
		this.midRate = midRate;
	}

	public void setVeryGoodRate(double veryGoodRate) {
		this.veryGoodRate = veryGoodRate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order must match the Parcel constructor: veryGood, good, mid, bad; swapping two lines on one
	 * side silently swaps those values after a round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.veryGoodRate);
		dest.writeDouble(this.goodRate);
		dest.writeDouble(this.midRate);
		dest.writeDouble(this.badRate);
	}

	protected EveryRates(Parcel in) {
		this.veryGoodRate = in.readDouble();
		this.goodRate = in.readDouble();
		this.midRate = in.readDouble();
		this.badRate = in.readDouble();
	}

	public static final Parcelable.Creator<EveryRates> CREATOR = new Parcelable.Creator<EveryRates>() {
		@Override
		public EveryRates createFromParcel(Parcel source) {
			return new EveryRates(source);
		}

		@Override
		public EveryRates[] newArray(int size) {
			return new EveryRates[size];
		}
	};
}
