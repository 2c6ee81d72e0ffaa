/*
 * Bundles seven string values and makes them Parcelable so they can be passed between Android
 * components. The fields are public and also have getters and setters, so they can be changed
 * either way. writeToParcel and the protected Parcel constructor agree on one fixed field order,
 * and CREATOR is how the framework calls that constructor.
 */
package com.fenvenor.haoche.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

public class EPCParams implements Parcelable {

    /**
     * Public, so direct assignment bypasses the setters; since the setters only assign, both paths
     * have the same effect.
     */
    public String vin;
    public String epc_id;
    public String keyword;
    public String token;
    public String param;
    public String access_time;
    public String partnum;

    public EPCParams() {
    }

    public String getAccess_time() {
        return access_time;
    }

    public String getEpc_id() {
        return epc_id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getParam() {
        return param;
    }

    public String getPartnum() {
        return partnum;
    }

    public String getToken() {
        return token;
    }

    public String getVin() {
        return vin;
    }

    public void setAccess_time(String access_time) {
        this.access_time = access_time;
    }

    public void setEpc_id(String epc_id) {
        this.epc_id = epc_id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPartnum(String partnum) {
        this.partnum = partnum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order vin, epc_id, keyword, token, param, access_time, partnum must match the reads in
     * the Parcel constructor exactly, so a new field has to be appended in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vin);
        dest.writeString(this.epc_id);
        dest.writeString(this.keyword);
        dest.writeString(this.token);
        dest.writeString(this.param);
        dest.writeString(this.access_time);
        dest.writeString(this.partnum);
    }

    /**
     * Nulls written by writeString are read back as null, so an instance made with the no-argument
     * constructor survives a round trip unchanged.
     */
    protected EPCParams(Parcel in) {
        this.vin = in.readString();
        this.epc_id = in.readString();
        this.keyword = in.readString();
        this.token = in.readString();
        this.param = in.readString();
        this.access_time = in.readString();
        this.partnum = in.readString();
    }

    public static final Creator<EPCParams> CREATOR = new Creator<EPCParams>() {
        @Override
        public EPCParams createFromParcel(Parcel source) {
            return new EPCParams(source);
        }

        @Override
        public EPCParams[] newArray(int size) {
            return new EPCParams[size];
        }
    };
}
