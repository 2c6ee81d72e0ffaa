/*
 * Bean for one help entry: a title and answer with an id, a delete flag and creator, updater and
 * time fields, all reached through getters and setters.
 */
package com.fenvenor.haoche.entity;

public class HelpCenter {

    private String answer;
    /**
     * createBy and updateBy are typed Object and can hold a value of any type, or null.
     */
    private Object createBy;
    /**
     * createTime is a String while updateTime is an Object, so code that reads both times has to
     * handle each one differently.
     */
    private String createTime;
    private int delFlag;
    private String id;
    private String title;
    private Object updateBy;
    private Object updateTime;

    public String getAnswer() {
        return answer;
    }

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

    public String getTitle() {
        return title;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }
}
