/*
 * Pairs a size held as text with a list of ShopApplyInfo. Neither value is derived from or checked
 * against the other.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class ShopApplyInfoResult {

    public String size;
    public List<ShopApplyInfo> result;
}
