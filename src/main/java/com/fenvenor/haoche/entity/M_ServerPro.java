/*
 * Holds one entry made of audit fields, type and parent fields, and project name, price and text
 * fields, and can be passed between Android components as a Parcelable. writeToParcel writes
 * twenty-one values and the protected Parcel constructor reads them back in the same order and
 * with the same types. The write order differs from the order the fields are declared in, so a new
 * field must be added at the same position in both methods. The public selected field sits outside
 * that pair and is never parcelled.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class M_ServerPro implements Parcelable
{

    private String createBy;
    private String createTime;
    private int delFlag;
    private String id;
    private String sortOrder;
    private int status;
    private String updateBy;
    private String updateTime;
    private String typeName;
    private String parentId;
    /**
     * isParent is reached through two getters, isIsParent and isParent, and two setters,
     * setIsParent and setParent; all four touch this one field.
     */
    private boolean isParent;
    private String parentTitle;

    private String secondTypePic;
    private String secondTypeDesc;
    private String firstType;
    private String secondType;
    private String projectName;
    /**
     * Prices are Strings, so projectPrice and originalProjectPrice are not parsed or compared as
     * numbers here.
     */
    private String projectPrice;
    private String projectDescribe;
    private String projectDetail;
    private String originalProjectPrice;

    public M_ServerPro()
    {
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getFirstType() {
        return firstType;
    }

    public String getId() {
        return id;
    }

    public String getOriginalProjectPrice() {
        return originalProjectPrice;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public String getProjectDescribe() {
        return projectDescribe;
    }

    public String getProjectDetail() {
        return projectDetail;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectPrice() {
        return projectPrice;
    }

    public String getSecondType() {
        return secondType;
    }

    public String getSecondTypeDesc() {
        return secondTypeDesc;
    }

    public String getSecondTypePic() {
        return secondTypePic;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public int getStatus() {
        return status;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isIsParent()
    {
        return isParent;
    }

    public boolean isParent()
    {
        return isParent;
    }

    public void setIsParent(boolean parent) {
        isParent = parent;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setFirstType(String firstType) {
        this.firstType = firstType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginalProjectPrice(String originalProjectPrice) {
        this.originalProjectPrice = originalProjectPrice;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setProjectDescribe(String projectDescribe) {
        this.projectDescribe = projectDescribe;
    }

    public void setProjectDetail(String projectDetail) {
        this.projectDetail = projectDetail;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectPrice(String projectPrice) {
        this.projectPrice = projectPrice;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public void setSecondTypeDesc(String secondTypeDesc) {
        this.secondTypeDesc = secondTypeDesc;
    }

    public void setSecondTypePic(String secondTypePic) {
        this.secondTypePic = secondTypePic;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns typeName alone, so any code that shows this object as text sees only the type name,
     * and gets null when typeName is unset.
     */
    @Override
    public String toString()
    {
        return typeName;
    }

    /**
     * Has the same effect as setIsParent; either setter changes the value that both getters
     * return.
     */
    public void setParent(boolean parent)
    {
        isParent = parent;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Strings may be null; writeString and readString carry null through, so unset fields come
        // back null.
        dest.writeString(this.id);
        dest.writeString(this.createBy);
        dest.writeString(this.createTime);
        dest.writeString(this.updateBy);
        dest.writeString(this.updateTime);
        dest.writeInt(this.delFlag);
        dest.writeString(this.typeName);
        dest.writeString(this.parentId);
        // isParent goes out as a byte, 1 for true and 0 for false; the reader turns any non-zero
        // byte back into true.
        dest.writeByte(this.isParent ? (byte) 1 : (byte) 0);
        dest.writeString(this.sortOrder);
        dest.writeInt(this.status);
        dest.writeString(this.parentTitle);
        dest.writeString(this.secondTypePic);
        dest.writeString(this.secondTypeDesc);
        dest.writeString(this.firstType);
        dest.writeString(this.secondType);
        dest.writeString(this.projectName);
        dest.writeString(this.projectPrice);
        dest.writeString(this.projectDescribe);
        dest.writeString(this.projectDetail);
        dest.writeString(this.originalProjectPrice);
    }

    protected M_ServerPro(Parcel in)
    {
        this.id = in.readString();
        this.createBy = in.readString();
        this.createTime = in.readString();
        this.updateBy = in.readString();
        this.updateTime = in.readString();
        this.delFlag = in.readInt();
        this.typeName = in.readString();
        this.parentId = in.readString();
        // Reads must follow the write order exactly. Swapping two String reads would silently put
        // values in the wrong fields, and a readInt where a String was written misaligns every
        // later read.
        this.isParent = in.readByte() != 0;
        this.sortOrder = in.readString();
        this.status = in.readInt();
        this.parentTitle = in.readString();
        this.secondTypePic = in.readString();
        this.secondTypeDesc = in.readString();
        this.firstType = in.readString();
        this.secondType = in.readString();
        this.projectName = in.readString();
        this.projectPrice = in.readString();
        this.projectDescribe = in.readString();
        this.projectDetail = in.readString();
        this.originalProjectPrice = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel; createFromParcel defers to the
     * protected constructor, and newArray returns an array of nulls.
     */
    public static final Creator<M_ServerPro> CREATOR = new Creator<M_ServerPro>()
    {
        @Override
        public M_ServerPro createFromParcel(Parcel source)
        {
            return new M_ServerPro(source);
        }

        @Override
        public M_ServerPro[] newArray(int size)
        {
            return new M_ServerPro[size];
        }
    };

    /**
     * selected is public, starts false and is not written by writeToParcel, so an instance rebuilt
     * from a parcel has selected false whatever the sender held.
     */
    public  boolean selected=false;
}
