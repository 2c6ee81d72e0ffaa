/*
 * Bean for one named type entry with an id, a delete flag and creator, updater and time fields,
 * all behind getters and setters.
 */
package com.fenvenor.haoche.entity;

public class FindQuestion {
    /**
     * The creator, updater and both time fields are typed Object, unlike the String createTime in
     * HelpCenter, so check each value's runtime type before casting.
     */
    private Object createBy;
    private Object createTime;
    /**
     * A primitive int, so it reads as 0 when no value has been set.
     */
    private int delFlag;
    private String id;
    private String typeName;
    private Object updateBy;
    private Object updateTime;

    public Object getCreateBy() {
        return createBy;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }
}
