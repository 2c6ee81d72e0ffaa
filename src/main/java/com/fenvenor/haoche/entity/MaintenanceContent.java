/*
 * Plain holder of five private fields whose getters and setters store and return values unchanged,
 * with no checks.
 */
package com.fenvenor.haoche.entity;

public class MaintenanceContent
{
    private String content;

    private String maintain_type;


    /**
     * kilomete and maintain_dateline are primitive ints, so an unset value reads as 0 rather than
     * null; content, maintain_type and meterial are Strings and start null.
     */
    private int kilomete;

    private int maintain_dateline;

    private String meterial;

    public String getContent()
    {
        return this.content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getMaintain_type()
    {
        return this.maintain_type;
    }

    public void setMaintain_type(String maintain_type)
    {
        this.maintain_type = maintain_type;
    }

    public int getKilomete()
    {
        return this.kilomete;
    }

    public void setKilomete(int kilomete)
    {
        this.kilomete = kilomete;
    }

    public int getMaintain_dateline()
    {
        return this.maintain_dateline;
    }

    public void setMaintain_dateline(int maintain_dateline)
    {
        this.maintain_dateline = maintain_dateline;
    }

    public String getMeterial()
    {
        return this.meterial;
    }

    public void setMeterial(String meterial)
    {
        this.meterial = meterial;
    }
}
