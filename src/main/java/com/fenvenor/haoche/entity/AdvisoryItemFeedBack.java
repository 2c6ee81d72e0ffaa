/*
 * Carries a feedback entry between components in a Parcel. writeToParcel and the Parcel
 * constructor handle the five fields in one shared order, so the two must change together.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A feedback in the user's list. feedbackStatus 1 is submitted, 2 in review, 3 answered
 * (consultationResults holds the answer).
 */
public class AdvisoryItemFeedBack implements Parcelable {
    public int feedbackStatus;
    public String createTime;
    public String updateTime;
    public String content;
    public String consultationResults;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.feedbackStatus);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.content);
        dest.writeString(this.consultationResults);
    }

    /**
     * Example: feedbackStatus is read first as an int, then createTime, updateTime, content and
     * consultationResults as strings, exactly as they were written.
     */
    protected AdvisoryItemFeedBack(Parcel in) {
        this.feedbackStatus = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.content = in.readString();
        this.consultationResults = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<AdvisoryItemFeedBack> CREATOR = new Creator<AdvisoryItemFeedBack>() {
        @Override
        public AdvisoryItemFeedBack createFromParcel(Parcel source) {
            return new AdvisoryItemFeedBack(source);
        }

        @Override
        public AdvisoryItemFeedBack[] newArray(int size) {
            return new AdvisoryItemFeedBack[size];
        }
    };
}
