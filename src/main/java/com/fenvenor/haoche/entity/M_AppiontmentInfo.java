/*
 * Plain holder for one record: ten private fields, each with a getter and setter that store and
 * return the value unchanged. No field is checked or derived, and the class does not implement
 * Parcelable.
 */
package com.fenvenor.haoche.entity;

public class M_AppiontmentInfo
{
    private String appointmentTime;

    /**
     * updateTime and updateBy are typed Object, not String, so callers must check the runtime type
     * before casting; createTime and createBy are Strings.
     */
    private Object updateTime;

    private String id;

    private String createTime;

    /**
     * numberPlate is stored exactly as given; no format is enforced.
     */
    private String numberPlate;

    private Object updateBy;

    private String technicianName;

    /**
     * delFlag is a primitive int and reads 0 until set.
     */
    private int delFlag;

    private String createBy;

    /**
     * storeProject is a single String, not a list.
     */
    private String storeProject;

    public String getAppointmentTime()
    {
        return this.appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime)
    {
        this.appointmentTime = appointmentTime;
    }

    public Object getUpdateTime()
    {
        return this.updateTime;
    }

    public void setUpdateTime(Object updateTime)
    {
        this.updateTime = updateTime;
    }

    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getCreateTime()
    {
        return this.createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getNumberPlate()
    {
        return this.numberPlate;
    }

    public void setNumberPlate(String numberPlate)
    {
        this.numberPlate = numberPlate;
    }

    public Object getUpdateBy()
    {
        return this.updateBy;
    }

    public void setUpdateBy(Object updateBy)
    {
        this.updateBy = updateBy;
    }

    public String getTechnicianName()
    {
        return this.technicianName;
    }

    public void setTechnicianName(String technicianName)
    {
        this.technicianName = technicianName;
    }

    public int getDelFlag()
    {
        return this.delFlag;
    }

    public void setDelFlag(int delFlag)
    {
        this.delFlag = delFlag;
    }

    public String getCreateBy()
    {
        return this.createBy;
    }

    public void setCreateBy(String createBy)
    {
        this.createBy = createBy;
    }

    public String getStoreProject()
    {
        return this.storeProject;
    }

    public void setStoreProject(String storeProject)
    {
        this.storeProject = storeProject;
    }
}
