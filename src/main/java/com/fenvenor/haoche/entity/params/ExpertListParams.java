/*
 * Extends PageParamsBase with three string filters, each null until set; the class only stores
 * them.
 */
package com.fenvenor.haoche.entity.params;

import com.fenvenor.haoche.entity.PageParamsBase;

public class ExpertListParams extends PageParamsBase {

    private String carTypeId;
    private String keyWord;
    /**
     * Kept as one string even though the name is plural, and nothing here splits or joins it.
     */
    private String maintenanceItemIds;

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getMaintenanceItemIds() {
        return maintenanceItemIds;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setMaintenanceItemIds(String maintenanceItemIds) {
        this.maintenanceItemIds = maintenanceItemIds;
    }
}
