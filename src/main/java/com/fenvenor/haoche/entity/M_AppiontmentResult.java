/*
 * Wraps a list of M_AppiontmentInfo records with one time string; getRecords returns the stored
 * list itself, which is null until setRecords is called.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class M_AppiontmentResult
{
    private List<M_AppiontmentInfo> records;

    private String time;

    public List<M_AppiontmentInfo> getRecords()
    {
        return this.records;
    }

    public void setRecords(List<M_AppiontmentInfo> records)
    {
        this.records = records;
    }

    public String getTime()
    {
        return this.time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
}
