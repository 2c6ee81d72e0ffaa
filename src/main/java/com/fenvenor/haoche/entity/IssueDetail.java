/*
 * Pairs a count with a list of ResultBean entries, each a flat set of private fields exposed only
 * through getters and setters. Nothing links size to data: setSize and setData are independent, so
 * size need not equal data.size(). getData returns the stored list itself, so changes made through
 * it show in this object.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class IssueDetail
{

    /**
     * Stored apart from data and never checked against it; it reads 0 until setSize is called.
     */
    private int size;
    private List<ResultBean> data;

    /**
     * One entry of data; every field starts null except isSolve, which starts at 0.
     */
    public static class ResultBean
    {

        private String avatar;
        /**
         * booleanResolve and booleanReward are Strings, not booleans, so callers compare text
         * rather than test a flag.
         */
        private String booleanResolve;
        private String booleanReward;
        private String carTypeId;
        private String carTypeName;
        private String createTime;
        private String description;
        /**
         * documents is null until set; getDocuments returns the same list object that was stored.
         */
        private List<String> documents;
        private String id;
        /**
         * isSolve is a primitive int, so an unset value reads as 0 and cannot be told apart from
         * an explicit 0.
         */
        private int isSolve;
        private String postQuestion;
        private String problemDescription;
        private String resolveTime;
        private String resolveUsername;
        /**
         * rewardIntegral is a boxed Integer so it can be null; unboxing a null result of
         * getRewardIntegral into an int throws NullPointerException.
         */
        private Integer rewardIntegral;
        private String title;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getBooleanResolve() {
            return booleanResolve;
        }

        public String getBooleanReward() {
            return booleanReward;
        }

        public String getCarTypeId() {
            return carTypeId;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getDocuments() {
            return documents;
        }

        public String getId() {
            return id;
        }

        public int getIsSolve() {
            return isSolve;
        }

        public String getPostQuestion() {
            return postQuestion;
        }

        public String getProblemDescription() {
            return problemDescription;
        }

        public String getResolveTime() {
            return resolveTime;
        }

        public String getResolveUsername() {
            return resolveUsername;
        }

        public Integer getRewardIntegral() {
            return rewardIntegral;
        }

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBooleanResolve(String booleanResolve) {
            this.booleanResolve = booleanResolve;
        }

        public void setBooleanReward(String booleanReward) {
            this.booleanReward = booleanReward;
        }

        public void setCarTypeId(String carTypeId) {
            this.carTypeId = carTypeId;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show through
         * getDocuments.
         */
        public void setDocuments(List<String> documents) {
            this.documents = documents;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsSolve(int isSolve) {
            this.isSolve = isSolve;
        }

        public void setPostQuestion(String postQuestion) {
            this.postQuestion = postQuestion;
        }

        public void setProblemDescription(String problemDescription) {
            this.problemDescription = problemDescription;
        }

        public void setResolveTime(String resolveTime) {
            this.resolveTime = resolveTime;
        }

        public void setResolveUsername(String resolveUsername) {
            this.resolveUsername = resolveUsername;
        }

        public void setRewardIntegral(Integer rewardIntegral) {
            this.rewardIntegral = rewardIntegral;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public List<ResultBean> getData() {
        return data;
    }

    public int getSize() {
        return size;
    }

    /**
     * Replaces the list reference only; size keeps its old value.
     */
    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
