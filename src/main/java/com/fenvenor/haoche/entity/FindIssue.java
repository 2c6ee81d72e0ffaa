/*
 * Bean for one posted issue with its title, description, car category, time, a list of document
 * strings and an isSolve value, read and written only through getters and setters.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class FindIssue {

    private String carCategory;
    private String createTime;
    private String description;
    /**
     * setDocuments stores the caller's list reference, so later edits to that list show here; it
     * is null until set.
     */
    private List<String> documents;
    private String id;
    /**
     * A primitive int, so it reads as 0 until set; nothing in this class gives meaning to its
     * values.
     */
    private int isSolve;
    private String postQuestion;
    private String title;

    public String getCarCategory() {
        return carCategory;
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

    public String getTitle() {
        return title;
    }

    public void setCarCategory(String carCategory) {
        this.carCategory = carCategory;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public void setTitle(String title) {
        this.title = title;
    }
}
