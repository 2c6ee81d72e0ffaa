/*
 * Holds one customer record for a store: contact fields, three counts and appointment details.
 * They are private fields with plain getters and setters, and nothing computes or validates the
 * values.
 */
package com.fenvenor.haoche.entity;

public class StoreClient {

    private String phone;
    private String userName;
    private String userPic;
    private String address;
    /**
     * allClientCount, buyCount and reClientCount are counts kept as text. Callers must parse them
     * before any arithmetic and handle null or non-numeric values themselves. The class does not
     * keep them consistent with one another.
     */
    private String allClientCount;
    private String buyCount;
    private String reClientCount;
    private String id;
    /**
     * appointmentTime and appointmentProject are typed Object, so any value can be stored. Callers
     * must check the runtime type before treating either as text or a time.
     */
    private Object appointmentTime;
    private Object appointmentProject;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAllClientCount() {
        return allClientCount;
    }

    public void setAllClientCount(String allClientCount) {
        this.allClientCount = allClientCount;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getReClientCount() {
        return reClientCount;
    }

    public void setReClientCount(String reClientCount) {
        this.reClientCount = reClientCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(Object appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public Object getAppointmentProject() {
        return appointmentProject;
    }

    public void setAppointmentProject(Object appointmentProject) {
        this.appointmentProject = appointmentProject;
    }
}
