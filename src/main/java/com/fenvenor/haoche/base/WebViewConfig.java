/*
 * Parcelable settings for a web page screen: a URL, a title and two flags for the title bar and
 * the share button. writeToParcel and the Parcel constructor are the two halves of one round trip,
 * which CREATOR uses to rebuild an instance.
 */
package com.fenvenor.haoche.base;

import android.os.Parcel;
import android.os.Parcelable;

public class WebViewConfig implements Parcelable {

    public String url = ""; //加载URL地址
    public String title = ""; //标题
    public boolean showTitleBar = false; // 是否显示标题栏
    public boolean showShare = false; // 是否显示分享按钮

    public static final Creator<WebViewConfig> CREATOR = new Creator<WebViewConfig>() {
        @Override
        public WebViewConfig createFromParcel(Parcel source) {
            return new WebViewConfig(source);
        }

        @Override
        public WebViewConfig[] newArray(int size) {
            return new WebViewConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (url, title, flags) must match the reading constructor exactly.
        dest.writeString(this.url);
        dest.writeString(this.title);
        // Each flag takes one byte, 1 for true and 0 for false; reading treats any non-zero byte
        // as true.
        dest.writeByte(this.showTitleBar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showShare ? (byte) 1 : (byte) 0);
    }

    public WebViewConfig() {
    }

    protected WebViewConfig(Parcel in) {
        // A null string written out reads back as null and replaces the non-null default.
        this.url = in.readString();
        this.title = in.readString();
        this.showTitleBar = in.readByte() != 0;
        this.showShare = in.readByte() != 0;
    }
}
