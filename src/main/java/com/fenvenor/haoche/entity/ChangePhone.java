/*
 * Holds a user account record: ids, mobile, credentials, status flags and audit fields, with plain
 * getters and setters and no other logic. Most fields are typed Object, so Gson stores whatever
 * JSON value arrives for them without a fixed shape.
 */
package com.fenvenor.haoche.entity;

public class ChangePhone {

    /**
     * Object fields accept any JSON value: Gson turns a string into a String, a number into a
     * Double, an object into a map and an array into a list. It leaves the field null when the key
     * is absent or null.
     */
    private Object address;

    private String avatar;

    private Object createBy;

    private String createTime;

    private Object defaultRole;

    /**
     * delFlag, status and type are ints, so a missing key leaves them at 0, and that can't be told
     * apart from an explicit 0.
     */
    private int delFlag;

    private Object departmentId;

    private Object departmentTitle;

    private Object description;

    private Object email;

    private String id;

    private String mobile;

    private Object nickName;

    private Object passStrength;

    /**
     * Stored and returned exactly as given; this class neither transforms nor hides it.
     */
    private String password;

    private Object permissions;

    private Object relationId;

    private Object roles;

    private Object sex;

    private int status;

    private int type;

    private Object updateBy;

    private String updateTime;

    private String username;

    /**
     * Returns whatever runtime type Gson produced, so check it with instanceof before casting; a
     * numeric address, for example, would come back as a Double, not a String.
     */
    public Object getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public Object getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Object getDefaultRole() {
        return defaultRole;
    }

    public int getDelFlag() {
        return delFlag;
    }

    /**
     * departmentId is an Object as well, so an id sent as the number 12 reads back as a Double and
     * prints as 12.0.
     */
    public Object getDepartmentId() {
        return departmentId;
    }

    public Object getDepartmentTitle() {
        return departmentTitle;
    }

    public Object getDescription() {
        return description;
    }

    public Object getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public Object getNickName() {
        return nickName;
    }

    public Object getPassStrength() {
        return passStrength;
    }

    public String getPassword() {
        return password;
    }

    public Object getPermissions() {
        return permissions;
    }

    public Object getRelationId() {
        return relationId;
    }

    public Object getRoles() {
        return roles;
    }

    public Object getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the raw int; this class attaches no meaning to its values.
     */
    public int getType() {
        return type;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setters for Object fields take any value; nothing here checks its type.
     */
    public void setAddress(Object address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefaultRole(Object defaultRole) {
        this.defaultRole = defaultRole;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDepartmentId(Object departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentTitle(Object departmentTitle) {
        this.departmentTitle = departmentTitle;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(Object nickName) {
        this.nickName = nickName;
    }

    public void setPassStrength(Object passStrength) {
        this.passStrength = passStrength;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPermissions(Object permissions) {
        this.permissions = permissions;
    }

    public void setRelationId(Object relationId) {
        this.relationId = relationId;
    }

    public void setRoles(Object roles) {
        this.roles = roles;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
