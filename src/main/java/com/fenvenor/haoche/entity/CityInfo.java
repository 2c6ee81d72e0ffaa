/*
 * Holds one administrative region entry (code, name, parent code and name, pinyin initial, level)
 * that serves both as a row in a city list and as a row in the greenDAO table built by
 * CityInfoDao. In a list, itemType tells a region row (CONTENT) apart from a letter header row
 * (CLASSIFY), and compareTo orders entries by classify so that regions sharing an initial sit
 * together. The object can be passed through a Parcel, and childList carries nested entries along
 * with it. The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvenor.haoche.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  城市列表实体类
 */
public class CityInfo implements Comparable<CityInfo>, Parcelable {
    /**
     * Value of itemType for a real region row; it is also the default given to every new instance.
     */
    public final static int CONTENT = 0;  //城市
    /**
     * Value of itemType for a header row, which only needs a display label and is built with the
     * two-argument (name, type) constructor.
     */
    public final static int CLASSIFY = 1; //分类
    public static final Creator<CityInfo> CREATOR = new Creator<CityInfo>() {
        @Override
        public CityInfo createFromParcel(Parcel source) {
            return new CityInfo(source);
        }

        @Override
        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };
    /**
     * Database key. It stays null until CityInfoDao inserts the entity and writes the new row id
     * back.
     */
    public Long id;
    /**
     *  行政编号
     */
    public String itemNum;
    /**
     *  行政名称
     */
    public String itemName;
    /**
     *  上级行政名称
     */
    public String parentName;
    /**
     *  上级行政编号
     */
    public String parentNum;
    /**
     *  拼音首字母
     */
    public String classify = "";
    /**
     *  级别
     */
    public int level;

    public boolean isSelect;

    /**
     * Nested entries, such as the regions under this one. These are not stored in the database,
     * but they are written to and read from a Parcel.
     */
    public List<CityInfo> childList;

    public int itemType = CONTENT;

    public CityInfo() {
    }
    public CityInfo(String itemName, int itemType) {
        this.itemName = itemName;
        this.itemType = itemType;
    }

    public CityInfo(String itemNum, String itemName) {
        this.itemNum = itemNum;
        this.itemName = itemName;
    }

    /**
     * Derives classify from the name with DateUtils.getCityInitial, so that instances built here
     * sort by that value in compareTo. Note that this constructor takes parentNum before
     * parentName.
     */
    public CityInfo(String itemNum, String itemName, String parentNum, String parentName, int level) {
        this.itemNum = itemNum;
        this.itemName = itemName;
        this.parentNum = parentNum;
        this.parentName = parentName;
        this.classify = DateUtils.getCityInitial(itemName);
        this.level = level;
    }

    /**
     * Called by CityInfoDao.readEntity. It takes parentName before parentNum, the reverse of the
     * five-argument constructor, so callers must keep this order.
     */
    public CityInfo(Long id, String itemNum, String itemName, String parentName,
            String parentNum, String classify, int level) {
        this.id = id;
        this.itemNum = itemNum;
        this.itemName = itemName;
        this.parentName = parentName;
        this.parentNum = parentNum;
        this.classify = classify;
        this.level = level;
    }

    protected CityInfo(Parcel in) {
        // readValue pairs with writeValue, so a null id survives the round trip. parentName is not
        // part of the parcel layout, so it comes back null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        itemNum = in.readString();
        itemName = in.readString();
        parentNum = in.readString();
        classify = in.readString();
        level = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false.
        isSelect = in.readByte() != 0;
        // The list is created before readList because readList adds items into an existing list.
        childList = new ArrayList<>();
        in.readList(childList, CityInfo.class.getClassLoader());
        itemType = in.readInt();
    }

    public String getClassify() {
        return classify;
    }

    public Long getId() {
        return this.id;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getItemNum() {
        return this.itemNum;
    }

    public int getLevel() {
        return this.level;
    }

    public String getParentName() {
        return this.parentName;
    }

    public String getParentNum() {
        return this.parentNum;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentNum(String parentNum) {
        this.parentNum = parentNum;
    }

    @Override
    public int compareTo(CityInfo o) {
        // Plain String ordering on classify. For example, "B" sorts before "S". Instances keep the
        // "" default unless classify is set, but a null classify on either side throws
        // NullPointerException.
        return this.classify.compareTo(o.classify);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(itemNum);
        dest.writeString(itemName);
        dest.writeString(parentNum);
        dest.writeString(classify);
        dest.writeInt(level);
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
        // writeList can store CityInfo children because they are Parcelable themselves, so nested
        // lists are written recursively.
        dest.writeList(childList);
        dest.writeInt(itemType);
    }

}
