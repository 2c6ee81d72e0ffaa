/*
 * Gathers a user's account data from JSON, including a list of roles. It can be filled from two
 * other shapes: setMyInfo copies nine fields from a MyInfo, getMyInfo builds one back, and a
 * constructor copies a TechnicianInfo. Object fields such as wallet are assigned, not cloned.
 */
package com.fenvenor.haoche.entity;

import java.math.BigDecimal;
import java.util.List;

public class UserInfo {

    public String avatar;
    public int couponNum;
    public int integral;
    public String introduction;
    public int isStores;
    public String mobile;
    public int roleCode;
    public String sex;
    public String id;
    public String userId;
    public String username;
    public BigDecimal wallet;
    public String workType;
    public String workYear;
    public List<RolesInfo> roles;
    public String nickName;
    public int memberLevel;

    public String address;
    public String createBy;
    public String createTime;
    public String defaultRole;
    public int delFlag;
    public String departmentId;
    public String departmentTitle;
    public String description;
    public String email;
    public String passStrength;
    public String password;
    /**
     * The element type is left open, so Gson produces generic maps or primitives for the entries.
     */
    public List<?> permissions;
    public String relationId;
    public int status;
    public int type;
    public String updateBy;
    public String updateTime;


    /**
     * Bean for one entry of roles; static, so Gson can create it on its own.
     */
    public static class RolesInfo {
        public String createBy;
        public String createTime;
        public String departments;
        public String description;
        public int dataType;
        public int delFlag;
        public boolean defaultRole;
        public String id;
        public String name;
        public String permissions;
        public String updateBy;
        public String updateTime;

    }

    public UserInfo() {

    }

    /**
     * Returns the raw sex string unchanged; nothing here maps it to display text.
     */
    public String getSexStr() {
        return sex;
    }


    public String getUserPhoto() {
        return avatar;
    }

    /**
     * Copies nine fields from myInfo, moving storePoints into integral and couponCount into
     * couponNum. A null myInfo throws NullPointerException, and every other field keeps its value.
     */
    public void setMyInfo(MyInfo myInfo) {
        id = myInfo.id;
        username = myInfo.username;
        avatar = myInfo.avatar;
        integral = myInfo.storePoints;
        memberLevel = myInfo.memberLevel;
        couponNum = myInfo.couponCount;
        mobile = myInfo.mobile;
        wallet = myInfo.wallet;
        description = myInfo.description;
    }

    /**
     * The same nine fields as a new MyInfo; with setMyInfo it makes myInfo a property for Kotlin.
     */
    public MyInfo getMyInfo() {
        MyInfo myInfo = new MyInfo();
        myInfo.id = id;
        myInfo.username = username;
        myInfo.avatar = avatar;
        myInfo.storePoints = integral;
        myInfo.memberLevel = memberLevel;
        myInfo.couponCount = couponNum;
        myInfo.mobile = mobile;
        myInfo.wallet = wallet;
        myInfo.description = description;
        return myInfo;
    }


    /**
     * Builds a user from a technician profile by copying the shared fields; a null techInfo throws
     * NullPointerException. Fields with no counterpart, such as roles and email, stay null or 0.
     */
    public UserInfo(TechnicianInfo techInfo) {
        avatar = techInfo.avatar;
        couponNum = techInfo.couponNum;
        integral = techInfo.integral;
        introduction = techInfo.introduction;
        isStores = techInfo.isStores;
        mobile = techInfo.mobile;
        roleCode = techInfo.roleCode;
        sex = techInfo.sex;
        userId = techInfo.userId;
        username = techInfo.username;
        wallet = techInfo.wallet;
        workType = techInfo.workType;
        workYear = techInfo.workYear;
        id = techInfo.userId;
        userId = techInfo.userId;

    }


}
