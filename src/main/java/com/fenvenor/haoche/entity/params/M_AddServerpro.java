/*
 * Holds the eleven string fields of a service project: ids and names for two type levels, two
 * prices, descriptions and detail images. All fields are public and also have getters and setters
 * that only read or assign, so the two ways of access are interchangeable. Nothing links an id to
 * its name, so at either level they can disagree.
 */
package com.fenvenor.haoche.entity.params;

public class M_AddServerpro {

    public String firstTypeId;
    public String firstTypeName;
    public String id;
    /**
     * Both prices are strings. Nothing compares originalProjectPrice with projectPrice or parses
     * either one, so a non-numeric value passes through unchanged.
     */
    public String originalProjectPrice;
    public String projectDescribe;
    public String projectDetail;
    /**
     * Holds all detail images in one string; any splitting into several is left to the code that
     * reads it.
     */
    public String projectDetailImgs;
    public String projectName;
    public String projectPrice;
    public String secondTypeId;
    public String secondTypeName;

    public String getFirstTypeId() {
        return firstTypeId;
    }

    public String getFirstTypeName() {
        return firstTypeName;
    }

    public String getId() {
        return id;
    }

    public String getOriginalProjectPrice() {
        return originalProjectPrice;
    }

    public String getProjectDescribe() {
        return projectDescribe;
    }

    public String getProjectDetail() {
        return projectDetail;
    }

    public String getProjectDetailImgs() {
        return projectDetailImgs;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectPrice() {
        return projectPrice;
    }

    public String getSecondTypeId() {
        return secondTypeId;
    }

    public String getSecondTypeName() {
        return secondTypeName;
    }

    public void setFirstTypeId(String firstTypeId) {
        this.firstTypeId = firstTypeId;
    }

    public void setFirstTypeName(String firstTypeName) {
        this.firstTypeName = firstTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginalProjectPrice(String originalProjectPrice) {
        this.originalProjectPrice = originalProjectPrice;
    }

    public void setProjectDescribe(String projectDescribe) {
        this.projectDescribe = projectDescribe;
    }

    public void setProjectDetail(String projectDetail) {
        this.projectDetail = projectDetail;
    }

    public void setProjectDetailImgs(String projectDetailImgs) {
        this.projectDetailImgs = projectDetailImgs;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectPrice(String projectPrice) {
        this.projectPrice = projectPrice;
    }

    public void setSecondTypeId(String secondTypeId) {
        this.secondTypeId = secondTypeId;
    }

    public void setSecondTypeName(String secondTypeName) {
        this.secondTypeName = secondTypeName;
    }
}
