/*
 * Public mutable fields for one service account record, with no accessors or logic.
 */
package com.fenvenor.haoche.entity;

public class ServiceInfo {

    public String id;
    public String avatar;
    public String nickName;
    public String servicesNumb;
    public String token;
    public String type;
    public String status;
}
