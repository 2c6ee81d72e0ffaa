/*
 * Update info from JSON. Gson maps linkAddress to url and versionNumber to versionCode, which is
 * kept as a String rather than a number.
 */
package com.fenvenor.haoche.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 更新
 */
public class VersionInfo{

    @SerializedName(value = "linkAddress")
    private String url;
    @SerializedName(value = "versionNumber")
    private String versionCode;




    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }


}
