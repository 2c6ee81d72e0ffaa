/*
 * Extends PageParamsBase with three optional filters, two Integer and one String. Each stays null
 * until its setter is called, and nothing here checks their values.
 */
package com.fenvenor.haoche.entity.params;

import com.fenvenor.haoche.entity.PageParamsBase;

public class EvaluationParams extends PageParamsBase {
    /**
     * Boxed types let "not set" (null) be told apart from 0.
     */
    private Integer commentLevel;
    private Integer isNew;
    private String storeId;

    public Integer getCommentLevel() {
        return commentLevel;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setCommentLevel(Integer commentLevel) {
        this.commentLevel = commentLevel;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
