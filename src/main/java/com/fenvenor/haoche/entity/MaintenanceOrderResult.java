/*
 * Holds a single public query_id string and nothing else.
 */
package com.fenvenor.haoche.entity;

public class MaintenanceOrderResult
{
    public String query_id;
}
