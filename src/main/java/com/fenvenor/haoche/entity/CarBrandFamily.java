/*
 * Pairs a family name and id with its list of CarBrandGroupsInfo records; groups stays null until
 * assigned, and code is fixed at "2".
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class CarBrandFamily {
    public String code = "2";
    public String familyName;
    public String familyId;

    public List<CarBrandGroupsInfo> groups;


    public CarBrandFamily(String familyName, String familyId) {
        this.familyName = familyName;
        this.familyId = familyId;
    }
}
