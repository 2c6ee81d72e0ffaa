/*
 * Models a parts lookup response as nested plain classes that Gson fills. result holds a brand
 * name, an access time and a PartsInfos, which in turn holds two lists of PartsInfo entries, rows
 * and image_info. Only PartsInfo implements Parcelable, so individual entries can be written to a
 * Parcel but the wrappers cannot.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartsResult {


    public PartsResults result;

    public static class PartsResults {
        public String brand_name;
        public String access_time;
        public PartsInfos list;
    }

    public static class PartsInfos {

        /**
         * Both lists hold the same entry type; either may be null if its key is absent.
         */
        public List<PartsInfo> rows;

        public List<PartsInfo> image_info;
    }

    public static class PartsInfo implements Parcelable {

        public String refernum; //图中标注的号码
        /**
         * Holds several part numbers per entry and is parcelled with writeStringList, so a null
         * list stays null.
         */
        public List<String> partnum;

        public String type;
        public String description;
        public String remark;

        public String pic_index;
        public String referidx;

        /**
         * Filled from "image_url" or, when the response uses that name, from "pic_url".
         */
        @SerializedName(alternate = {"pic_url"}, value = "image_url")
        public String image_url;

        /**
         * Kept as text and copied exactly as given.
         */
        public String qty;
        public String model;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order starts with image_url rather than following declaration order; the
         * Parcel constructor reads in the same order, and the two must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.image_url);
            dest.writeString(this.pic_index);
            dest.writeString(this.referidx);
            dest.writeString(this.refernum);
            dest.writeStringList(this.partnum);
            dest.writeString(this.type);
            dest.writeString(this.description);
            dest.writeString(this.qty);
            dest.writeString(this.model);
            dest.writeString(this.remark);
        }

        public PartsInfo() {
        }

        protected PartsInfo(Parcel in) {
            this.image_url = in.readString();
            this.pic_index = in.readString();
            this.referidx = in.readString();
            this.refernum = in.readString();
            this.partnum = in.createStringArrayList();
            this.type = in.readString();
            this.description = in.readString();
            this.qty = in.readString();
            this.model = in.readString();
            this.remark = in.readString();
        }

        public static final Creator<PartsInfo> CREATOR = new Creator<PartsInfo>() {
            @Override
            public PartsInfo createFromParcel(Parcel source) {
                return new PartsInfo(source);
            }

            @Override
            public
            PartsInfo[] newArray(int size) {
                return new PartsInfo[size];
            }
        };
    }
}
