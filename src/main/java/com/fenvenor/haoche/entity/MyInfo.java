/*
 * Public-field holder whose Gson annotations let storePoints be filled from either the storePoints
 * or the integral key, and mobile from either mobile or phone.
 */
package com.fenvenor.haoche.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class MyInfo
{
    public String username;
    public   String avatar;
    public String description;

    public int couponCount;
    /**
     * 会员卡类型
     */
    public int memberLevel;
    /**
     * 会员卡上的积分
     */
    @SerializedName(value = "storePoints",alternate = {"integral"})
    public int storePoints;
    /**
     * 会员卡上的钱
     */
    public BigDecimal wallet;

    public String id;
    @SerializedName(value = "mobile",alternate = {"phone"})
    public String mobile;
}
