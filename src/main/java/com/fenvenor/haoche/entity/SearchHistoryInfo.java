/*
 * Holds one search history entry; searchName is written to JSON as "searchTerm" and read from
 * either that key or "searchName".
 */
package com.fenvenor.haoche.entity;

import com.google.gson.annotations.SerializedName;

public class SearchHistoryInfo {

    public String id;
    @SerializedName(alternate = {"searchName"}, value = "searchTerm")
    public String searchName;

    public String getId() {
        return id;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
