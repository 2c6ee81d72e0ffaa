/*
 * Pairs a number with a type label; toString returns the label, so any string display of the
 * object shows it.
 */
package com.fenvenor.haoche.entity;

public class CarType {

    public String number;
    public String type;

    public CarType() {
    }


    @Override
    public String toString() {
        return type;
    }

    public CarType(String number, String type) {
        this.number = number;
        this.type = type;
    }


}
