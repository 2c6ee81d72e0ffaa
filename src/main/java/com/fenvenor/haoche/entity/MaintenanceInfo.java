/*
 * Holds one result made of several text fields and a list of MaintenanceContent entries; each
 * private field has a getter and a setter that store and return it unchanged. The snake_case names
 * carry into the accessors, so each getter and setter repeats its field name as written.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class MaintenanceInfo
{
    private String last_to_shop_time;

    private String last_maintain_time;

    /**
     * The *_is_* fields are Strings, not booleans, so their values stay text and nothing here maps
     * them to true or false.
     */
    private String kilomete_is_normal;

    private String last_repair_time;

    /**
     * last_kilometer is a String, unlike the int kilomete in MaintenanceContent, so any numeric
     * comparison needs parsing first.
     */
    private String last_kilometer;

    /**
     * content is null until setContent is called; getContent returns the stored list itself, so
     * changes made through it affect this object.
     */
    private List<MaintenanceContent> content;

    private String important_parts_is_repair;

    private String structure_is_repair;

    private String appearance_is_repair;

    private String car_is_fire;

    private String car_is_water;

    public String getLast_to_shop_time()
    {
        return this.last_to_shop_time;
    }

    public void setLast_to_shop_time(String last_to_shop_time)
    {
        this.last_to_shop_time = last_to_shop_time;
    }

    public String getLast_maintain_time()
    {
        return this.last_maintain_time;
    }

    public void setLast_maintain_time(String last_maintain_time)
    {
        this.last_maintain_time = last_maintain_time;
    }

    public String getKilomete_is_normal()
    {
        return this.kilomete_is_normal;
    }

    public void setKilomete_is_normal(String kilomete_is_normal)
    {
        this.kilomete_is_normal = kilomete_is_normal;
    }

    public String getLast_repair_time()
    {
        return this.last_repair_time;
    }

    public void setLast_repair_time(String last_repair_time)
    {
        this.last_repair_time = last_repair_time;
    }

    public String getLast_kilometer()
    {
        return this.last_kilometer;
    }

    public void setLast_kilometer(String last_kilometer)
    {
        this.last_kilometer = last_kilometer;
    }

    public List<MaintenanceContent> getContent()
    {
        return this.content;
    }

    /**
     * Stores the caller's reference as is and accepts null.
     */
    public void setContent(List<MaintenanceContent> content)
    {
        this.content = content;
    }

    public String getImportant_parts_is_repair()
    {
        return this.important_parts_is_repair;
    }

    public void setImportant_parts_is_repair(String important_parts_is_repair)
    {
        this.important_parts_is_repair = important_parts_is_repair;
    }

    public String getStructure_is_repair()
    {
        return this.structure_is_repair;
    }

    public void setStructure_is_repair(String structure_is_repair)
    {
        this.structure_is_repair = structure_is_repair;
    }

    public String getAppearance_is_repair()
    {
        return this.appearance_is_repair;
    }

    public void setAppearance_is_repair(String appearance_is_repair)
    {
        this.appearance_is_repair = appearance_is_repair;
    }

    public String getCar_is_fire()
    {
        return this.car_is_fire;
    }

    public void setCar_is_fire(String car_is_fire)
    {
        this.car_is_fire = car_is_fire;
    }

    public String getCar_is_water()
    {
        return this.car_is_water;
    }

    public void setCar_is_water(String car_is_water)
    {
        this.car_is_water = car_is_water;
    }
}
