/*
 * Fixed list of five brand-family labels with codes 1 to 5 in order. The list is a shared, mutable
 * ArrayList, so a change made by one caller is seen by every other.
 */
package com.fenvenor.haoche.util;

import com.fenvenor.haoche.entity.CarBrandFamily;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CarBrandFamilies {
    public static final List<CarBrandFamily> CAR_BRAND_FAMILIES = new ArrayList<>(Arrays.asList(
            new CarBrandFamily("日韩", "1"),
            new CarBrandFamily("欧美", "2"),
            new CarBrandFamily("国产", "3"),
            new CarBrandFamily("德系", "4"),
            new CarBrandFamily("综合", "5")));
}
