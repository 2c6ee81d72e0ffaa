/*
 * Holds one comment entry: author avatar and name, text, creation time, a relative time label,
 * like state and count, a best-answer flag, and nested Comment replies. Every scalar is kept as a
 * String exactly as set, with no parsing or conversion, so callers interpret values such as
 * booleanBestAnswer, isLike, likeNum and commentSize themselves. The class has only a field,
 * getter and setter for each value.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class CommentList {
    private String avatar;
    private String booleanBestAnswer;
    /**
     * The nested replies. setCommentLists stores the given list reference as it is, so later
     * changes to that list show through this object.
     */
    private List<Comment> commentLists;
    private String commentSize;
    private String content;
    private String createTime;
    private String id;
    private String isLike;
    private String likeNum;
    /**
     * A ready-made label separate from createTime; this class does not compute it.
     */
    private String timeBefore;
    private String username;

    public String getAvatar() {
        return this.avatar;
    }

    public String getBooleanBestAnswer() {
        return this.booleanBestAnswer;
    }

    public List<Comment> getCommentLists() {
        return this.commentLists;
    }

    public String getCommentSize() {
        return this.commentSize;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public String getIsLike() {
        return this.isLike;
    }

    public String getLikeNum() {
        return this.likeNum;
    }

    public String getTimeBefore() {
        return this.timeBefore;
    }

    public String getUsername() {
        return this.username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBooleanBestAnswer(String booleanBestAnswer) {
        this.booleanBestAnswer = booleanBestAnswer;
    }

    public void setCommentLists(List<Comment> list) {
        this.commentLists = list;
    }

    public void setCommentSize(String commentSize) {
        this.commentSize = commentSize;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setTimeBefore(String timeBefore) {
        this.timeBefore = timeBefore;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
