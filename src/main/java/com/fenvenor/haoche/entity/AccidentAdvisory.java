package com.fenvenor.haoche.entity;

/**
 * The saved accident advisory that accidentAdvisory/insertOrUpdate returns; the screen reads none
 * of its fields.
 */
public class AccidentAdvisory {
}
