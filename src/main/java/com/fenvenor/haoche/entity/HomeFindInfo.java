/*
 * Adapts one home-page item to CFindUiModel, passing id, pic, title and createTime straight
 * through and turning the reading count into text.
 */
package com.fenvenor.haoche.entity;

import com.fenvenor.haoche.entity.uimodel.CFindUiModel;

public class HomeFindInfo implements CFindUiModel {
    public String content;
    public String createBy;
    public String createTime;
    public String id;
    public String pic;
    public int reading;
    public String title;
    public String updateBy;
    public String updateTime;

    @Override
    public String getId() {
        return id;
    }

    /**
     * @return viewnums
     */
    @Override
    public String getLookOver() {
        // Appending "" turns the int into text, so reading 0 gives "0" and the result is never
        // null.
        return reading + "";
    }

    @Override
    public String getMainImageUrl() {
        return pic;
    }

    @Override
    public String getText() {
        return title;
    }

    @Override
    public String getTime() {
        return createTime;
    }
}
