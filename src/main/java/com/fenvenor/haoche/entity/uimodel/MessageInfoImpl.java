/*
 * Carries one user message between screens as a Parcelable: writeToParcel and the protected Parcel
 * constructor, reached through CREATOR, must handle the five fields in the same order, because a
 * Parcel keeps no field names.
 */
package com.fenvenor.haoche.entity.uimodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the user's message list; status 0 is unread.
 */
public class MessageInfoImpl implements Parcelable {
    public String id;
    public String title;
    public String content;
    public String createTime;
    public int status;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.status);
    }

    /**
     * There is no public constructor, so code outside this package and its subclasses cannot call
     * this one and gets instances through CREATOR.
     */
    protected MessageInfoImpl(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.status = in.readInt();
    }

    /**
     * Zero, since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageInfoImpl> CREATOR = new Creator<MessageInfoImpl>() {
        @Override
        public MessageInfoImpl createFromParcel(Parcel source) {
            return new MessageInfoImpl(source);
        }

        @Override
        public MessageInfoImpl[] newArray(int size) {
            return new MessageInfoImpl[size];
        }
    };
}
