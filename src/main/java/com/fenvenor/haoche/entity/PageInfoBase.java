/*
 * Generic page wrapper: Gson fills datas from any of five list keys and fills totalRows from
 * "pages".
 */
package com.fenvenor.haoche.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageInfoBase<T> {

    public int current;
    public int size;
    @SerializedName("pages")
    public int totalRows;
    @SerializedName(alternate = {"results", "records", "content","data"}, value = "result")
    public List<T> datas;
}
