/*
 * Holds the seven string fields saved for a car, with a getter and setter for each and no
 * validation or conversion. The Javadoc lists the fields in a different order from the
 * declarations, and field order has no effect on how the object behaves.
 */
package com.fenvenor.haoche.entity.params;

public class InsertOrUpdateMyCarParams {

    /**
     * id : string
     * displacement : string
     * carGroupId : string
     * vinCode : string
     * numberPlate : string
     * engineNumber : string
     * years : string
     */

    private String carGroupId;
    private String displacement;
    private String engineNumber;
    /**
     * Like the other fields, id is neither checked nor defaulted here, so it stays null until
     * setId is called.
     */
    private String id;
    private String numberPlate;
    private String vinCode;
    /**
     * years and displacement are text, not numbers, so no range or format is enforced.
     */
    private String years;

    public String getCarGroupId() {
        return carGroupId;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getId() {
        return id;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public String getVinCode() {
        return vinCode;
    }

    public String getYears() {
        return years;
    }

    public void setCarGroupId(String carGroupId) {
        this.carGroupId = carGroupId;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public void setYears(String years) {
        this.years = years;
    }
}
