/*
 * Carries an advisory between components in a Parcel. writeToParcel and the Parcel constructor
 * handle the six fields in one shared order: the status int, four strings, then the picture list.
 * Changing one side without the other shifts every later value into the wrong field.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An accident advisory in the user's list. accidentAdvisoryStatus 1 is submitted, 2 in review,
 * 3 answered (consultationResults holds the answer).
 */
public class AdvisoryItem implements Parcelable {
    public int accidentAdvisoryStatus;
    public String createTime;
    public String updateTime;
    public String description;
    public String consultationResults;
    public List<String> picOrViews;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.accidentAdvisoryStatus);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.description);
        dest.writeString(this.consultationResults);
        // writeStringList writes a marker for a null list, so createStringArrayList gives null
        // back.
        dest.writeStringList(this.picOrViews);
    }

    protected AdvisoryItem(Parcel in) {
        this.accidentAdvisoryStatus = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.description = in.readString();
        this.consultationResults = in.readString();
        // createStringArrayList builds a new ArrayList, so the unparcelled item does not share its
        // list with the sender.
        this.picOrViews = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<AdvisoryItem> CREATOR = new Creator<AdvisoryItem>() {
        @Override
        public AdvisoryItem createFromParcel(Parcel source) {
            return new AdvisoryItem(source);
        }

        @Override
        public AdvisoryItem[] newArray(int size) {
            return new AdvisoryItem[size];
        }
    };
}
