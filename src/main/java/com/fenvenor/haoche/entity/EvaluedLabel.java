/*
 * Bean for one label record with its id, label text, a delete flag and creator, updater and time
 * fields, all read and written through getters and setters.
 */
package com.fenvenor.haoche.entity;

public class EvaluedLabel {

    /**
     * createBy and updateBy are typed Object, so they take whatever value is assigned, including
     * null; check the runtime type before casting.
     */
    private Object createBy;
    private String createTime;
    /**
     * A primitive int, so it reads as 0 until set.
     */
    private int delFlag;
    private String id;
    private String label;
    private Object updateBy;
    private String updateTime;

    public Object getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
