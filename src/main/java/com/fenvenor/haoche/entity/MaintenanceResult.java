/*
 * Public-field holder pairing query_id and result_status with a MaintenanceInfo result and three
 * more strings.
 */
package com.fenvenor.haoche.entity;

public class MaintenanceResult
{
    public   String query_id;

    public String result_status;

    public    MaintenanceInfo result;

    public String car_no;

    public String vin;

    public String engine_no;
}
