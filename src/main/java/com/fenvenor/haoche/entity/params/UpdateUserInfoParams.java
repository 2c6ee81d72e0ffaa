/*
 * Builds a profile update request: a constructor fixes the id, and optionally the avatar, and
 * setUsername and setSex fill in the rest.
 */
package com.fenvenor.haoche.entity.params;

/**
 * The profile fields that login/editUserInfo changes: a null field stays as it is.
 */
public class UpdateUserInfoParams {
    public String id;
    public String avatar;
    public String username;
    public String sex;

    /**
     * Sets only the id; avatar, username and sex stay null until the setters fill them.
     */
    public UpdateUserInfoParams(String id) {
        this.id = id;
    }

    public UpdateUserInfoParams(String id, String avatar) {
        this.id = id;
        this.avatar = avatar;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
