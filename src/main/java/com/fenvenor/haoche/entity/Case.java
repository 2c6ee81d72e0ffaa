/*
 * Holds one case record: car, fault description, pictures and videos, payment, like and view
 * counts, and comments. Gson fills it from JSON, and it is copied between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same 24 values in declaration
 * order. Each field type uses its own Parcel call, so boxed, decimal and list fields need the
 * matching read call in the same slot.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Case implements Parcelable {

    private String avatar;       //头像
    private String booleanCollect;
    private String carName;
    private String carTypeId;
    private double commentLevel;        //评分
    private String createTime;
    private String faultDetail;            //故障详情
    private String location;              //商家地址
    private String faultPhenomenon;
    public String checkReason;// 不通过原因
    /**
     * BigDecimal keeps the amount exact; it travels through the Parcel as a Serializable.
     */
    private BigDecimal fee;//支付金额
    private String id;
    /**
     * Gson reads this from "likeNums" by default and also accepts "likeNum"; the Java field name
     * matches the alternate key, not the primary one.
     */
    @SerializedName(alternate = "likeNum", value = "likeNums")
    private int likeNum;
    /**
     * isLike, pageViewNum and isPaid are ints, so they read as 0 when the JSON omits them.
     */
    private int isLike;
    private int pageViewNum;

    private String storeName;//商家名称

    private String title;           //故障标题
    private int isPaid;
    private String useMoney;//实际支付
    private String username;//名称
    /**
     * Boxed so it can stay null when the response omits it, unlike the int flags that fall back to
     * 0.
     */
    private Integer isMe;
    private List<String> faultPics;//故障示图
    private List<String> faultVideos;
    private List<CommentList> comments;

    public Case() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBooleanCollect() {
        return booleanCollect;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getCheckReason() {
        return checkReason;
    }

    public double getCommentLevel() {
        return commentLevel;
    }

    public List<CommentList> getComments() {
        return comments;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFaultDetail() {
        return faultDetail;
    }

    public String getFaultPhenomenon() {
        return faultPhenomenon;
    }

    public List<String> getFaultPics() {
        return faultPics;
    }

    public List<String> getFaultVideos() {
        return faultVideos;
    }

    /**
     * May be null when no amount was set, so callers doing arithmetic must check first.
     */
    public BigDecimal getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * May return null; unboxing it straight into an int would throw.
     */
    public Integer getIsMe() {
        return isMe;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getLocation() {
        return location;
    }

    public int getPageViewNum() {
        return pageViewNum;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTitle() {
        return title;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBooleanCollect(String booleanCollect) {
        this.booleanCollect = booleanCollect;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setCheckReason(String checkReason) {
        this.checkReason = checkReason;
    }

    public void setCommentLevel(double commentLevel) {
        this.commentLevel = commentLevel;
    }

    public void setComments(List<CommentList> comments) {
        this.comments = comments;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFaultDetail(String faultDetail) {
        this.faultDetail = faultDetail;
    }

    public void setFaultPhenomenon(String faultPhenomenon) {
        this.faultPhenomenon = faultPhenomenon;
    }

    public void setFaultPics(List<String> faultPics) {
        this.faultPics = faultPics;
    }

    public void setFaultVideos(List<String> faultVideos) {
        this.faultVideos = faultVideos;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsMe(Integer isMe) {
        this.isMe = isMe;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPageViewNum(int pageViewNum) {
        this.pageViewNum = pageViewNum;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.booleanCollect);
        dest.writeString(this.carName);
        dest.writeString(this.carTypeId);
        dest.writeDouble(this.commentLevel);
        dest.writeString(this.createTime);
        dest.writeString(this.faultDetail);
        dest.writeString(this.location);
        dest.writeString(this.faultPhenomenon);
        dest.writeString(this.checkReason);
        // writeSerializable stores the BigDecimal as serialized bytes and keeps a null amount as
        // null.
        dest.writeSerializable(this.fee);
        dest.writeString(this.id);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.isLike);
        dest.writeInt(this.pageViewNum);
        dest.writeString(this.storeName);
        dest.writeString(this.title);
        dest.writeInt(this.isPaid);
        dest.writeString(this.useMoney);
        dest.writeString(this.username);
        // writeValue writes a type tag first, so a null isMe is restored as null rather than 0.
        dest.writeValue(this.isMe);
        dest.writeStringList(this.faultPics);
        dest.writeStringList(this.faultVideos);
        // writeList writes each element through writeValue, so CommentList objects must be a type
        // a Parcel can write, such as Parcelable or Serializable.
        dest.writeList(this.comments);
    }

    protected Case(Parcel in) {
        this.avatar = in.readString();
        this.booleanCollect = in.readString();
        this.carName = in.readString();
        this.carTypeId = in.readString();
        this.commentLevel = in.readDouble();
        this.createTime = in.readString();
        this.faultDetail = in.readString();
        this.location = in.readString();
        this.faultPhenomenon = in.readString();
        this.checkReason = in.readString();
        // The cast relies on this slot having been written from a BigDecimal by writeToParcel.
        this.fee = (BigDecimal) in.readSerializable();
        this.id = in.readString();
        this.likeNum = in.readInt();
        this.isLike = in.readInt();
        this.pageViewNum = in.readInt();
        this.storeName = in.readString();
        this.title = in.readString();
        this.isPaid = in.readInt();
        this.useMoney = in.readString();
        this.username = in.readString();
        // Uses Integer's class loader to decode the tagged value that writeValue wrote.
        this.isMe = (Integer) in.readValue(Integer.class.getClassLoader());
        // A list written as null by writeStringList comes back as null here.
        this.faultPics = in.createStringArrayList();
        this.faultVideos = in.createStringArrayList();
        // comments starts as an empty list before readList fills it, so a null list on the writing
        // side arrives as an empty list rather than null, unlike faultPics and faultVideos.
        this.comments = new ArrayList<CommentList>();
        in.readList(this.comments, CommentList.class.getClassLoader());
    }

    public static final Parcelable.Creator<Case> CREATOR = new Parcelable.Creator<Case>() {
        @Override
        public Case createFromParcel(Parcel source) {
            return new Case(source);
        }

        @Override
        public Case[] newArray(int size) {
            return new Case[size];
        }
    };
}
