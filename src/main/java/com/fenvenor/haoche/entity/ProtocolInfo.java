/*
 * Plain Gson record: an id, a protocol string and audit fields, all kept as strings.
 */
package com.fenvenor.haoche.entity;

public class ProtocolInfo {

    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    public String delFlag;
    public String id;
    public String protocol;
}
