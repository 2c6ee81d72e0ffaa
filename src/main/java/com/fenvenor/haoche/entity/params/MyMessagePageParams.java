/*
 * Adds a type filter to the paging fields; it is an Integer, so unlike the int paging fields it
 * can stay null.
 */
package com.fenvenor.haoche.entity.params;

import com.fenvenor.haoche.entity.PageParamsBase;

/**
 * A page of the list, of one type.
 */
public class MyMessagePageParams extends PageParamsBase {
    public Integer type;
}
