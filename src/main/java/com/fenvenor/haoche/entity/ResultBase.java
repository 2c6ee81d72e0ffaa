/*
 * Generic response envelope: Gson fills msg from "message" or "msg" and fills obj from "result" or
 * "obj".
 */
package com.fenvenor.haoche.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.fenvenor.haoche.api.StatusCodes;

/**
 * Keep stops code shrinkers from renaming these fields, which Gson matches by name.
 */
@Keep
public class ResultBase<T> {

    public int code;
    @SerializedName(alternate = {"msg"}, value = "message")
    public String msg;
    @SerializedName(alternate = {"obj"}, value = "result")
    public T obj;
    /**
     * Copied from StatusCodes.successCode when the class loads; it is not final, so any
     * reassignment changes it for every reader.
     */
    public static int OK = StatusCodes.successCode;

    @Override
    public String toString() {
        return "ResultBase{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }
}
